/*
 * Concrete content provider that takes all of its URI handling from ADBProvider.
 */
package com.elsavia.playduobao.database;

public class DBProvider extends ADBProvider {


}
