/*
 * Declares contact-set operations for one user id: adding, removing, diffing, parsing, custom
 * upload data and upload-state queries.
 */
package unnamed;

import java.util.List;

public interface ContactUploadEngine
{
	int addContacts(List list);
	int diffContacts(List list, List exists);
	void setCustomData(String uploadData);
	int parseContacts(byte[] source, List dest);
	int removeContacts(List list);
	String getUserId();
	void setUserId(String userId);
	void setUploading(boolean isUploading);
	boolean hasContact(String name);
	int getUploadState();
	boolean isUploading();
	String convertName(String contactName);
}
