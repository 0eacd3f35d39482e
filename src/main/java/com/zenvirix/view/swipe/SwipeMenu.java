/*
 * Ordered buttons of one row's menu. The list order is their left-to-right order and the index
 * reported on click.
 */
package com.zenvirix.view.swipe;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表一行的侧滑菜单，由 SwipeMenuCreator 填充按钮
 */
public class SwipeMenu {
    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    /** 添加按钮 */
    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
