/*
 * Names of the three tables that DatabaseHelper creates, for use in queries.
 */
package com.nordeto.kmjbeauty.config;

public class DatabaseInfo {

    public static final String BJ_TABLE = "BJ";
    public static final String FAVORITES_TABLE = "FAVORITES";
    public static final String SEE_TABLE = "SEE";

}
