/*
 * Runs a paged tutorial: a ViewPager shows fragments from TutorialPagerAdapter, while the title,
 * body and skip button sit outside the pager and change with the page index. onCreate attaches the
 * adapter and the page listener before calling initUI. initUI builds one indicator dot per adapter
 * page, then fills in the text for the current page. Swipes on the text area move the pager by one
 * page, which fires the same listener. updateData handles positions 0 to 4; on the last page the
 * skip button shows the start text, and tapping it closes the activity either way.
 */
package com.fenleren;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenleren.adapters.TutorialPagerAdapter;
import com.fenleren.utils.ActivityUtils;
import com.fenleren.utils.Fonts;
import com.fenleren.utils.OnSwipeTouchListener;

import java.util.ArrayList;

public class TutorialActivity extends FragmentActivity {

	private ViewPager mViewPager; 
	private TutorialPagerAdapter pagerAdapter;
	private TextView pageTitle, pageBody, skipButton;
	private LinearLayout infoTextHolder, pageIndicatorHolder;
	/**
	 * One dot per adapter page, with the array index equal to the page position; null until
	 * addPageIndicators runs.
	 */
	private ImageView[] indicators;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial);
		
		pagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(pagerAdapter);
		// Fires for swipes on the pager itself and for setCurrentItem calls from the text area.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
	        @Override
	        public void onPageSelected(int position) {       
	            updateData(position);
	        }
		});

		initUI();
		setFonts();
	}

	public void initUI(){
		pageTitle = (TextView) findViewById(R.id.pageTitle);
		pageBody = (TextView) findViewById(R.id.pageBody);
		skipButton = (TextView) findViewById(R.id.skipButton);
		skipButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				close();
			}
		});

		infoTextHolder = (LinearLayout) findViewById(R.id.infoTextHolder);
		// Swiping left advances and swiping right goes back. ViewPager clamps the target to its
		// page range, so swiping past the first or last page leaves it in place.
		infoTextHolder.setOnTouchListener(new OnSwipeTouchListener(this){
			
			@Override
			public void onSwipeLeft(){
				mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1);
			}
			
			@Override
			public void onSwipeRight(){
				mViewPager.setCurrentItem(mViewPager.getCurrentItem()-1);
			}
		});
		pageIndicatorHolder = (LinearLayout) findViewById(R.id.pageIndicatorHolder);

		addPageIndicators();
		// The starting page is not reported through onPageSelected, so its text and dot are set
		// here.
		updateData(mViewPager.getCurrentItem());
	}

	public void setFonts(){
		Fonts.setGravurCondensedBold(this, pageTitle);
		Fonts.setGravurCondensedBold(this, skipButton);
	}
	
	/**
	 * A position above 4 matches no case and leaves the previous text and dot unchanged.
	 */
	private void updateData(int position){
		switch (position) {
		case 0:
			pageTitle.setText(getString(R.string.tutorial_info_title_page_1));
			pageBody.setText(getString(R.string.tutorial_info_text_page_1));
			skipButton.setText(R.string.tutorial_skip_button);
			selectPageIndicator(position);
			break;
		case 1:
			pageTitle.setText(getString(R.string.tutorial_info_title_page_2));
			pageBody.setText(getString(R.string.tutorial_info_text_page_2));
			skipButton.setText(R.string.tutorial_skip_button);
			selectPageIndicator(position);
			break;
		case 2:
			pageTitle.setText(getString(R.string.tutorial_info_title_page_3));
			pageBody.setText(getString(R.string.tutorial_info_text_page_3));
			skipButton.setText(R.string.tutorial_skip_button);
			selectPageIndicator(position);
			break;
		case 3:
			pageTitle.setText(getString(R.string.tutorial_info_title_page_4));
			pageBody.setText(getString(R.string.tutorial_info_text_page_4));
			skipButton.setText(R.string.tutorial_skip_button);
			selectPageIndicator(position);
			break;
		case 4:
			pageTitle.setText(getString(R.string.tutorial_info_title_page_5));
			pageBody.setText(getString(R.string.tutorial_info_text_page_5));
			skipButton.setText(R.string.tutorial_start_button);
			selectPageIndicator(position);
			break;
		}
	}
	
	public void addPageIndicators(){
		if(pagerAdapter != null){
			// pagerAdapter is created in onCreate before initUI, so this check passes there. Each
			// dot gets the same margin on both sides, so neighbouring dots sit twice that distance
			// apart.
			indicators = new ImageView[pagerAdapter.getCount()];
			for(int i = 0; i < pagerAdapter.getCount(); i++){
				indicators[i] = new ImageView(this);
				indicators[i].setImageDrawable(getResources().getDrawable(R.drawable.progress_indicator_default));
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
				lp.leftMargin = (int) getResources().getDimension(R.dimen.tutorial_page_indicator_margin_horizontal);
				lp.rightMargin = (int) getResources().getDimension(R.dimen.tutorial_page_indicator_margin_horizontal);
				indicators[i].setLayoutParams(lp);
				pageIndicatorHolder.addView(indicators[i]);
			}
		}
	}
	
	/**
	 * Resets every dot to the default image, then highlights one. The position must be below
	 * indicators.length or it throws.
	 */
	public void selectPageIndicator(int position){
		if(indicators != null){
			for(int i = 0; i < indicators.length; i++){
				indicators[i].setImageDrawable(getResources().getDrawable(R.drawable.progress_indicator_default));
			}
			indicators[position].setImageDrawable(getResources().getDrawable(R.drawable.progress_indicator_selected));
			animateIndicator(indicators[position]);
		}
	}
	
	/**
	 * Both axes scale together with ease-in-out timing and end at 1, the dot's normal size.
	 */
	public void animateIndicator(View v){
		// Grows the dot from half size to full size over 300 ms.
		ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(v, "scaleX", .5f, 1.f);
		ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(v, "scaleY", .5f, 1.f);
		scaleUpX.setDuration(300);
		scaleUpY.setDuration(300);
		ArrayList<Animator> anims = new ArrayList<Animator>();
		anims.add(scaleUpX);
		anims.add(scaleUpY);
		AnimatorSet scaleUp = new AnimatorSet();
		scaleUp.playTogether(anims);
		scaleUp.setInterpolator(new AccelerateDecelerateInterpolator());
		scaleUp.start();
	}
	
	@Override
	public void onBackPressed() {
		close();
	}
	
	/**
	 * Shared by the skip button and the back key: finishes, then plays the slide-left close
	 * animation.
	 */
	private void close(){
		finish();
		ActivityUtils.closeAnimationToLeft(this);
	}
	
}
