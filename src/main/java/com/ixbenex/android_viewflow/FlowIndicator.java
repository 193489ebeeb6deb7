/*
 * Contract for an indicator attached to a ViewFlow through setViewFlow, which also receives scroll
 * offsets and inherits ViewFlow's switch-listener callbacks.
 */
package com.ixbenex.android_viewflow;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener
{

	void setViewFlow(ViewFlow view);

	void onScrolled(int h, int v, int oldh, int oldv);

}
