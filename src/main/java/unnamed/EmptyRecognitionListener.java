/*
 * Stands in for a ContactUploadEngine and does no contact work: each counting method returns 0,
 * each boolean query returns false, and each string query returns an empty string. Three setters
 * only store their argument in fields that no method of this class reads back, so getUserId
 * returns an empty string even after setUserId.
 */
package unnamed;

import java.util.List;

public class EmptyRecognitionListener implements ContactUploadEngine {

	protected String mscType;
	protected String scene;
	protected boolean tempScene;

	@Override
	public int addContacts(List contacts) {
		return 0;
	}

	@Override
	public int diffContacts(List server, List local) {
		return 0;
	}

	@Override
	public int parseContacts(byte[] response, List contacts) {
		return 0;
	}

	@Override
	public void setUserId(String mscType) {
		this.mscType = mscType;
	}

	@Override
	public void setUploading(boolean flag) {
		this.tempScene = flag;
	}

	@Override
	public boolean isUploading() {
		return false;
	}

	@Override
	public int getUploadState() {
		return 0;
	}

	@Override
	public int removeContacts(List contacts) {
		return 0;
	}

	@Override
	public void setCustomData(String text) {
		this.scene = text;
	}

	@Override
	public String getUserId() {
		return "";
	}

	@Override
	public boolean hasContact(String contact) {
		return false;
	}

	@Override
	public String convertName(String tokenName) {
		return "";
	}
}
