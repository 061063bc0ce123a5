// Stand-in for RunestoneCore (com.cyvivik.core.menu.MenuType): the kinds of menu.
package com.cyvivik.core.menu;

public enum MenuType {
    SYSTEM_ADMIN
}
