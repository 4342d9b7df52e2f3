/*
 * Single-method contract for running a table-creation SQL statement and reporting success as a
 * boolean.
 */
package com.belritor.lyt.chat.db;

public interface LYTDBImpl {

    boolean createTable(String sql);
}
