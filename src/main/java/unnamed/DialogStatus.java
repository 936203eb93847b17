/*
 * Status values for the resource update dialog; DialogMessageHandler applies three of them.
 */
package unnamed;

public enum DialogStatus {
	IDLE_STATUS, 
	CHECK_RES_STATUS, 
	UNZIP_STATUS, 
	DOWNLOAD_STATUS;
}
