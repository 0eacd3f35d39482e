/*
 * Table-name constants used in queries by both database managers.
 */
package com.evrobex.zaixianjiaoyu.db;

public class TableName {
    public static final String T_LOGIN_HISTORY = "t_login_history";
    public static final String T_SEARCH_HISTORY = "t_search_history";
    public static final String T_PLAY_RECORD = "t_play_record";

}
