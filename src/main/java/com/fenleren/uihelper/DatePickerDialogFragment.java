/*
 * Shows a date picker dialog whose start date, optional hidden day column and min and max bounds
 * come from fragment arguments set by newInstance and read back in onCreate. onCreateDialog builds
 * the picker and, when asked, hides the day spinner through reflection. It also swaps each
 * spinner's selection divider, adds explicit OK and Cancel buttons on Jelly Bean and above,
 * applies the bounds and inserts a custom title bar. The chosen date is delivered to the host
 * activity, which must implement OnDateSetListener.
 */
package com.fenleren.uihelper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fenleren.R;
import com.fenleren.utils.Fonts;

import java.lang.reflect.Field;

public class DatePickerDialogFragment extends DialogFragment {

    /**
     * Non-null only between onAttach and onDetach; the OK button and the pre-Jelly Bean
     * constructor listener both call it.
     */
    private DatePickerDialog.OnDateSetListener mListener;
    private int day, month, year;
    private long minDate, maxDate;
    private boolean noDay;

    public static final String DAY = "Day";
    public static final String MONTH = "Month";
    public static final String YEAR = "Year";
    public static final String NO_DAY = "NoDay";
    public static final String MIN_DATE = "minDate";
    public static final String MAX_DATE = "maxDate";

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement the listener.
        mListener = (DatePickerDialog.OnDateSetListener) activity;
    }

    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
    }

    /**
     * month is passed straight to DatePickerDialog, which counts months from 0 (January is 0).
     * minDate and maxDate are in milliseconds, and -1 leaves that bound unset.
     */
    public static DatePickerDialogFragment newInstance(int year, int month, int day, boolean hideDay, long minDate, long maxDate) {

        DatePickerDialogFragment newDialog = new DatePickerDialogFragment();

        Bundle args = new Bundle();
        args.putInt(DAY, day);
        args.putInt(MONTH, month);
        args.putInt(YEAR, year);
        args.putBoolean(NO_DAY, hideDay);
        args.putLong(MIN_DATE, minDate);
        args.putLong(MAX_DATE, maxDate);
        newDialog.setArguments(args);

        return newDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Values are read from the arguments bundle, which the framework keeps when the fragment
        // is recreated, so the dialog reopens with the same settings.
        day = getArguments().getInt(DAY);
        month = getArguments().getInt(MONTH);
        year = getArguments().getInt(YEAR);
        noDay = getArguments().getBoolean(NO_DAY);
        minDate = getArguments().getLong(MIN_DATE);
        maxDate = getArguments().getLong(MAX_DATE);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final DatePickerDialog picker = new DatePickerDialog(getActivity(), getConstructorListener(), year, month, day);

        // Looks up the private fields mDatePicker and mDaySpinner by name. If either is absent
        // nothing is hidden, and any reflection error is only printed, leaving the day column
        // visible.
        if (noDay) {
            // Get all the fields of the dialog:
            try {
                Field[] datePickerDialogFields = picker.getClass().getDeclaredFields();
                for (Field datePickerDialogField : datePickerDialogFields) {
                    if (datePickerDialogField.getName().equals("mDatePicker")) {
                        datePickerDialogField.setAccessible(true);
                        DatePicker datePicker = (DatePicker) datePickerDialogField.get(picker);
                        Field[] datePickerFields = datePickerDialogField.getType().getDeclaredFields();
                        for (Field datePickerField : datePickerFields) {
                            if ("mDaySpinner".equals(datePickerField.getName())) {
                                datePickerField.setAccessible(true);
                                ((View) datePickerField.get(datePicker)).setVisibility(View.GONE);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Assumes the picker's first child holds, as its own first child, a row made only of
        // NumberPickers; a different hierarchy throws a ClassCastException that is not caught
        // here.
        LinearLayout llFirst = (LinearLayout) picker.getDatePicker().getChildAt(0);
        LinearLayout llSecond = (LinearLayout) llFirst.getChildAt(0);
        for (int i = 0; i < llSecond.getChildCount(); i++) {
            NumberPicker numPicker = (NumberPicker) llSecond.getChildAt(i);
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            // Only the field named mSelectionDivider is replaced, and the loop stops at the first
            // match.
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        pf.set(numPicker, getResources().getDrawable(R.drawable.numberpicker_selection_divider1));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }

        // On Jelly Bean and above the constructor received a null listener, so these buttons are
        // the only path that reports the date.
        if (hasJellyBeanAndAbove()) {
            picker.setButton(DialogInterface.BUTTON_POSITIVE, getActivity().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DatePicker dp = picker.getDatePicker();
                    // Clearing the focus commits a value typed into a spinner.
                    dp.clearFocus();
                    mListener.onDateSet(dp, dp.getYear(), dp.getMonth(), dp.getDayOfMonth());
                }
            });
            picker.setButton(DialogInterface.BUTTON_NEGATIVE, getActivity().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Dismiss
                }
            });
        }

        // -1 means no bound; for example, newInstance(y, m, d, false, -1, -1) leaves the range
        // open.
        if (minDate != -1) {
            picker.getDatePicker().setMinDate(minDate);
        }
        if (maxDate != -1) {
            picker.getDatePicker().setMaxDate(maxDate);
        }


        setTitle(picker);

        return picker;
    }

    private static boolean hasJellyBeanAndAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Returning null on Jelly Bean and above leaves date reporting to the OK button alone.
     */
    private DatePickerDialog.OnDateSetListener getConstructorListener() {
        // Only return a real listener if we aren't using the custom button
        // methods (for compatibility on Jelly Bean and above)
        return hasJellyBeanAndAbove() ? null : mListener;
    }


    /**
     * Clears the built-in title and adds a vertical bar of title text and divider to the
     * DatePicker. The picker's original content is then pushed below the bar through a top margin.
     */
    public void setTitle(DatePickerDialog picker) {
        picker.setTitle("");

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView tv = (TextView) inflater.inflate(R.layout.dialog_custom_title_layout, null);

        Fonts.setGravurCondensedBold(getActivity(), tv);
        tv.setText(getString(R.string.add_child_birthday_label));

        LinearLayout llFirst = (LinearLayout) picker.getDatePicker().getChildAt(0);

        LinearLayout llTitleBar = new LinearLayout(getActivity());
        llTitleBar.setOrientation(LinearLayout.VERTICAL);
        llTitleBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        llTitleBar.addView(tv);

        View vTitleDivider = new View(getActivity());
        vTitleDivider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.app_general_divider_height)));
        vTitleDivider.setBackgroundColor(getResources().getColor(R.color.app_general_divider_color));
        llTitleBar.addView(vTitleDivider);

        picker.getDatePicker().addView(llTitleBar);

        // The cast assumes the DatePicker lays out its first child with FrameLayout params.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) llFirst.getLayoutParams();
        // The bar is measured with UNSPECIFIED specs because it is not laid out yet. For example,
        // a 48 px title plus a 2 px divider gives a 50 px top margin.
        llTitleBar.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        lp.setMargins(0, llTitleBar.getMeasuredHeight(), 0, 0);
    }
}
