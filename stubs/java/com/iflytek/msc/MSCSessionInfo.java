package com.iflytek.msc;

/**
 * Stand-in for the MSC SDK's MSCSessionInfo (the SDK is native code and a cloud, not available
 * here): the out-parameters of the MSC calls (error codes, result and recognition status, a
 * parameter value), filled in by the stand-in MSC class.
 */
public class MSCSessionInfo {
	int qisrErrCode;
	int qmspErrCode;
	int qisrRsltStatus;
	int qisrRecogStatus;
	int qttsErrCode;
	int qttsSynthStatus;
	char[] qisrParamValue;

	public int getQisrErrCode() {
		return qisrErrCode;
	}

	public int getQmspErrCode() {
		return qmspErrCode;
	}

	public int getQisrRsltStatus() {
		return qisrRsltStatus;
	}

	public int getQisrRecogStatus() {
		return qisrRecogStatus;
	}

	public int getQttsErrCode() {
		return qttsErrCode;
	}

	/** 2 when the text has been synthesized to its end */
	public int getQttsSynthStatus() {
		return qttsSynthStatus;
	}

	public char[] getQisrParamValue() {
		return qisrParamValue;
	}

	public void setQisrParamValue(char[] value) {
		qisrParamValue = value;
	}
}
