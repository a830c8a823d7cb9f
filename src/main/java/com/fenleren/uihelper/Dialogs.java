/*
 * Builds single-choice list dialogs from a list of strings shown through DialogListAdapter,
 * reporting the tapped position and string to a callback and then cancelling the dialog.
 */
package com.fenleren.uihelper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.TextView;

import com.fenleren.R;
import com.fenleren.adapters.DialogListAdapter;
import com.fenleren.interfaces.DialogListCallback;
import com.fenleren.utils.Fonts;

import java.util.List;

public class Dialogs {

    /**
     * The title is added as a list header, so click positions are offset by one. Position 0 is the
     * header and is ignored; tapping the third string gives which 3, reported as index 2.
     */
    public static Dialog createListDialog(Context context, String title, final List<String> strings, final DialogListCallback callback) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final DialogListAdapter dla = new DialogListAdapter(context, strings);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView tv = (TextView) inflater.inflate(R.layout.dialog_custom_title_layout, null);

        Fonts.setGravurCondensedBold(context, tv);
        tv.setText(title);

        builder.setSingleChoiceItems(dla, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                if (which > 0 && which <= strings.size()) {
                    callback.onListItemClick(which - 1, strings.get(which - 1));
                    dialog.cancel();
                }
            }
        });

        AlertDialog dlg = builder.create();
        ListView lv = dlg.getListView();
        // The header-count check keeps a second title from being added to the same list.
        if (lv != null && lv.getHeaderViewsCount() == 0) {
            lv.addHeaderView(tv);
        }

        return dlg;
    }

    /**
     * No header here, so which is used directly as the index; the negative button only closes the
     * dialog.
     */
    public static Dialog createListDialog(Context context, final List<String> strings, String button, final DialogListCallback callback) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final DialogListAdapter dla = new DialogListAdapter(context, strings);

        builder.setSingleChoiceItems(dla, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                callback.onListItemClick(which, strings.get(which));
                dialog.cancel();
            }
        }).setNegativeButton(button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        return builder.create();
    }
}
