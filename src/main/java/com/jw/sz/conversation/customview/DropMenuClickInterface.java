package com.jw.sz.conversation.customview;

/**
 * 下拉菜单选中一项的回调
 */
public interface DropMenuClickInterface {
	/**
	 * @param position 选中项的位置
	 * @param id        下拉菜单控件的 id
	 */
	void dropMenuItemClick(int position, int id);
}
