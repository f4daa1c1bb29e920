/*
 * Integer codes for disk types. Real types run 0–8, UNKNOWN is -1, and MAX is 9, one past the
 * highest code.
 */
package com.zennenor.android.redx.type;

public class DiskType {
	public static final int IDE_HDD = 0;
	public static final int SCSI_HDD = 1;
	public static final int USB_HDD = 2;
	public static final int IDE_CDRW = 3;
	public static final int IDE_DVDRW = 4;
	public static final int SW_RAID_DISK = 5;
	public static final int FLASH_MEMORY = 6;
	public static final int ESATA_HDD = 7;
	public static final int ISCSI_HDD = 8;
	public static final int UNKNOWN = -1;
	public static final int MAX = 9;
}
