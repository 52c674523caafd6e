/*
 * Callback that adds buttons to a new, empty SwipeMenu each time a row is built.
 */
package com.elraro.xueshengzhuan.swipmenulistview;

/**
 * Fills the menu that a row of a SwipeMenuListView shows when swiped left.
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
