package com.zenvirix.view.swipe;

/**
 * 为列表的一行创建侧滑菜单
 */
public interface SwipeMenuCreator {
    /**
     * 填充菜单
     *
     * @param menu     该行的菜单
     * @param position 行在适配器中的位置
     * @return true 表示该行可以侧滑出菜单，false 表示该行没有菜单
     */
    boolean create(SwipeMenu menu, int position);
}
