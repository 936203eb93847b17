/*
 * Binder callback interface through which a speech service reports recognition progress and
 * results back to a client. Stub is the receiving side. asInterface returns the local object when
 * the binder lives in this process, and otherwise wraps the binder in Proxy. Proxy writes each
 * call's arguments into a Parcel after the interface token, and Stub.onTransact reads them back in
 * the same order and invokes the matching method, so the write order and the read order must
 * match. Each call waits for a reply that carries only an exception status.
 */
package com.iflytek.business.speech;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * 语音识别的回调（AIDL 接口）：录音端点、音量、结果、错误，以及上传、下载、搜索的应答。
 */
public interface IRecognitionListener extends IInterface {

	void onBeginningOfSpeech() throws RemoteException;

	void onEndOfSpeech() throws RemoteException;

	void onVolumeChanged(int volume) throws RemoteException;

	void onPartialResults(List<RecognizerResult> results) throws RemoteException;

	void onResults(List<RecognizerResult> results) throws RemoteException;

	void onError(int errorCode) throws RemoteException;

	void onSearchResults(List<RecognizerResult> results, int errorCode) throws RemoteException;

	void onUploadCustomData(String grammarId, int errorCode) throws RemoteException;

	void onDownloadCustomData(byte[] data, int errorCode) throws RemoteException;

	/** 本地实现的基类；跨进程时由 Proxy 转发 */
	public static abstract class Stub extends Binder implements IRecognitionListener {
		/**
		 * Interface token. Both sides must use the same string, or enforceInterface rejects the
		 * call.
		 */
		private static final String DESCRIPTOR = "com.iflytek.business.speech.IRecognitionListener";
		/**
		 * Codes run consecutively from FIRST_CALL_TRANSACTION. The range check in onTransact and
		 * its default branch depend on that order, so a new method needs a code after the last
		 * one, a wider range check and its own case.
		 */
		static final int TRANSACTION_onBeginningOfSpeech = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_onEndOfSpeech = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_onVolumeChanged = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_onPartialResults = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_onResults = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_onSearchResults = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_onUploadCustomData = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_onDownloadCustomData = IBinder.FIRST_CALL_TRANSACTION + 8;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IRecognitionListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// A binder in the same process returns its own object here, so no parceling takes
			// place.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IRecognitionListener) {
				return (IRecognitionListener) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			// Answers the framework's descriptor query without reading the data parcel.
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Codes outside this interface's range go to Binder's default handling.
			if (code < TRANSACTION_onBeginningOfSpeech || code > TRANSACTION_onDownloadCustomData) {
				return super.onTransact(code, data, reply, flags);
			}
			// Throws when the caller's token differs from DESCRIPTOR, before any argument is read.
			data.enforceInterface(DESCRIPTOR);
			switch (code) {
			case TRANSACTION_onBeginningOfSpeech:
				onBeginningOfSpeech();
				break;
			case TRANSACTION_onEndOfSpeech:
				onEndOfSpeech();
				break;
			case TRANSACTION_onVolumeChanged:
				onVolumeChanged(data.readInt());
				break;
			case TRANSACTION_onPartialResults:
				onPartialResults(data.createTypedArrayList(RecognizerResult.CREATOR));
				break;
			case TRANSACTION_onResults:
				onResults(data.createTypedArrayList(RecognizerResult.CREATOR));
				break;
			case TRANSACTION_onError:
				onError(data.readInt());
				break;
			case TRANSACTION_onSearchResults:
				// The list is read before the error code because Proxy writes them in that order.
				onSearchResults(data.createTypedArrayList(RecognizerResult.CREATOR), data.readInt());
				break;
			case TRANSACTION_onUploadCustomData:
				onUploadCustomData(data.readString(), data.readInt());
				break;
			// After the range check, only TRANSACTION_onDownloadCustomData can reach this branch.
			default:
				onDownloadCustomData(data.createByteArray(), data.readInt());
				break;
			}
			// Marks success in the reply so that the Proxy's readException returns normally.
			reply.writeNoException();
			return true;
		}

		private static class Proxy implements IRecognitionListener {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			private Parcel begin() {
				Parcel data = Parcel.obtain();
				// This token, written first, is what enforceInterface checks on the receiving
				// side.
				data.writeInterfaceToken(DESCRIPTOR);
				return data;
			}

			private void transact(int code, Parcel data) throws RemoteException {
				Parcel reply = Parcel.obtain();
				try {
					// Flags 0 make this a blocking call that waits for the receiver to finish.
					mRemote.transact(code, data, reply, 0);
					// Rethrows any exception the receiver wrote into the reply.
					reply.readException();
				} finally {
					// Both parcels are recycled even when the call throws, so callers must not
					// reuse data afterwards.
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onBeginningOfSpeech() throws RemoteException {
				transact(TRANSACTION_onBeginningOfSpeech, begin());
			}

			@Override
			public void onEndOfSpeech() throws RemoteException {
				transact(TRANSACTION_onEndOfSpeech, begin());
			}

			@Override
			public void onVolumeChanged(int volume) throws RemoteException {
				Parcel data = begin();
				data.writeInt(volume);
				transact(TRANSACTION_onVolumeChanged, data);
			}

			@Override
			public void onPartialResults(List<RecognizerResult> results) throws RemoteException {
				Parcel data = begin();
				// writeTypedList accepts a null list, which createTypedArrayList on the other side
				// turns back into null.
				data.writeTypedList(results);
				transact(TRANSACTION_onPartialResults, data);
			}

			@Override
			public void onResults(List<RecognizerResult> results) throws RemoteException {
				Parcel data = begin();
				data.writeTypedList(results);
				transact(TRANSACTION_onResults, data);
			}

			@Override
			public void onError(int errorCode) throws RemoteException {
				Parcel data = begin();
				data.writeInt(errorCode);
				transact(TRANSACTION_onError, data);
			}

			@Override
			public void onSearchResults(List<RecognizerResult> results, int errorCode)
					throws RemoteException {
				Parcel data = begin();
				data.writeTypedList(results);
				data.writeInt(errorCode);
				transact(TRANSACTION_onSearchResults, data);
			}

			@Override
			public void onUploadCustomData(String grammarId, int errorCode) throws RemoteException {
				Parcel data = begin();
				data.writeString(grammarId);
				data.writeInt(errorCode);
				transact(TRANSACTION_onUploadCustomData, data);
			}

			@Override
			public void onDownloadCustomData(byte[] bytes, int errorCode) throws RemoteException {
				Parcel data = begin();
				// Written before the error code to match the read order in onTransact.
				data.writeByteArray(bytes);
				data.writeInt(errorCode);
				transact(TRANSACTION_onDownloadCustomData, data);
			}
		}
	}
}
