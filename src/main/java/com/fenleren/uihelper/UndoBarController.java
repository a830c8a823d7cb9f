/*
 * Drives an undo bar view through a timed show and hide cycle. showUndoBar stores the message and
 * token and restarts the hide timer. hideUndoBar, run by the timer, the button or the caller,
 * cancels the timer and the fade and clears both values. Only the message and token are saved, and
 * a restore that carries a message shows the bar again at once.
 */
package com.fenleren.uihelper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenleren.R;
import com.fenleren.utils.Fonts;

/**
 * Shows the undo bar with a message and an undo button. The bar hides itself after
 * R.integer.undobar_hide_delay ms; the button hides it and hands the token to the listener.
 */
public class UndoBarController {

	private static final String STATE_MESSAGE = "undo_message";
	private static final String STATE_TOKEN = "undo_token";

	private View mBarView;
	private TextView mMessageView;
	/**
	 * A Handler made without a Looper binds to the constructing thread, so the controller must be
	 * built on a thread with a Looper, such as the UI thread.
	 */
	private Handler mHideHandler = new Handler();
	private UndoListener mUndoListener;

	// State objects
	private Parcelable mUndoToken;
	private CharSequence mUndoMessage;

	public interface UndoListener {
		void onUndo(Parcelable token);
	}

	public UndoBarController(View undoBarView, UndoListener undoListener) {
		mBarView = undoBarView;
		mUndoListener = undoListener;

		mMessageView = (TextView) mBarView.findViewById(R.id.undobar_message);
		TextView undoButton = (TextView) mBarView.findViewById(R.id.undobar_button);
		Fonts.setGravurCondensedRegular(mBarView.getContext(), mMessageView);
		Fonts.setGravurCondensedBold(mBarView.getContext(), undoButton);
		undoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The token is taken before hideUndoBar clears mUndoToken; otherwise the listener
				// would always receive null.
				Parcelable token = mUndoToken;
				hideUndoBar();
				mUndoListener.onUndo(token);
			}
		});

		hideUndoBar();
	}

	/**
	 * immediate shows the bar without its fade-in.
	 */
	public void showUndoBar(boolean immediate, CharSequence message, Parcelable undoToken) {
		mUndoToken = undoToken;
		mUndoMessage = message;
		mMessageView.setText(mUndoMessage);

		// Drops the pending hide so a second show restarts the delay. For example, if the bar is
		// shown at 0 ms and again at 2000 ms, it hides at 2000 ms plus the delay.
		mHideHandler.removeCallbacks(mHideRunnable);
		mHideHandler.postDelayed(mHideRunnable,
				mBarView.getResources().getInteger(R.integer.undobar_hide_delay));

		mBarView.setVisibility(View.VISIBLE);
		if (!immediate) {
			mBarView.setAlpha(0);
			mBarView.animate().alpha(1).setDuration(mBarView.getResources().getInteger(android.R.integer.config_shortAnimTime));
		} else {
			// Set explicitly because a fade cancelled by hideUndoBar can leave a partial alpha.
			mBarView.setAlpha(1);
		}
	}

	public void hideUndoBar() {
		mHideHandler.removeCallbacks(mHideRunnable);
		mBarView.animate().cancel();
		mBarView.setVisibility(View.GONE);
		mUndoMessage = null;
		mUndoToken = null;
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putCharSequence(STATE_MESSAGE, mUndoMessage);
		outState.putParcelable(STATE_TOKEN, mUndoToken);
	}

	/**
	 * A bar that was showing when the state was saved shows again.
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			mUndoMessage = savedInstanceState.getCharSequence(STATE_MESSAGE);
			mUndoToken = savedInstanceState.getParcelable(STATE_TOKEN);

			if (!TextUtils.isEmpty(mUndoMessage)) {
				showUndoBar(true, mUndoMessage, mUndoToken);
			}
		}
	}

	/**
	 * Field initializers run before the constructor body, so this runnable already exists when the
	 * constructor calls hideUndoBar.
	 */
	private Runnable mHideRunnable = new Runnable() {
		@Override
		public void run() {
			hideUndoBar();
		}
	};
}
