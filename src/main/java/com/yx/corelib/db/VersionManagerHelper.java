package com.yx.corelib.db;

/** The installed diagnosis data versions (dianosis_verson_tb of mds.db). */
public class VersionManagerHelper {
}
