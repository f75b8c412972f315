/*
 * ViewPager that takes a touch gesture from its children once the X position moves more than 4
 * pixels between intercept calls; otherwise it keeps the base class's decision.
 */
package com.zenvarex.roados.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MainViewPager extends ViewPager {

	public MainViewPager(Context context) {
		super(context);
	}

	public MainViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private float preX;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean res = super.onInterceptTouchEvent(ev);

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			preX = ev.getX();
		} else {
			// preX follows each small step, so a slow drift of 4 pixels or less per event never
			// triggers interception.
			if (Math.abs(ev.getX() - preX) > 4) {
				res = true;
			} else {
				preX = ev.getX();
			}
		}

		return res;
	}
}
