/*
 * Defines the four text-to-speech playback callbacks as a Binder interface, so a speech service in
 * another process can report playback begin, progress, completion and interruption to a client. A
 * listener implementation extends Stub. The service side turns the IBinder it receives into an
 * ITtsListener through asInterface. Each Proxy call packs an interface token and at most one int
 * into a Parcel and sends it with a transaction code. Stub.onTransact checks the token, reads the
 * int back and calls the matching method.
 */
package com.iflytek.business.speech;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 语音合成的回调（AIDL 接口）：播放开始、进度、结束和被打断。
 */
public interface ITtsListener extends IInterface {

	void onPlayBeginCallBack() throws RemoteException;

	void onProgressCallBack(int progress) throws RemoteException;

	void onPlayCompletedCallBack(int errorCode) throws RemoteException;

	void onInterruptedCallback() throws RemoteException;

	/** 本地实现的基类；跨进程时由 Proxy 转发 */
	public static abstract class Stub extends Binder implements ITtsListener {
		/**
		 * Interface token written first in every Proxy parcel and checked by enforceInterface;
		 * both sides must use the same string or every call is rejected.
		 */
		private static final String DESCRIPTOR = "com.iflytek.business.speech.ITtsListener";
		/**
		 * Transaction codes are positional, and Proxy and onTransact must agree on them, so
		 * reordering or inserting one shifts all the codes after it.
		 */
		static final int TRANSACTION_onPlayBeginCallBack = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_onProgressCallBack = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_onPlayCompletedCallBack = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_onInterruptedCallback = IBinder.FIRST_CALL_TRANSACTION + 3;

		public Stub() {
			// Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
			// finds it for same-process callers and skips marshalling.
			attachInterface(this, DESCRIPTOR);
		}

		public static ITtsListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof ITtsListener) {
				return (ITtsListener) iin;
			}
			// No local object was found, so the binder belongs to another process and calls must
			// travel as Parcel transactions.
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			// Answers the framework's query for the interface descriptor without calling any
			// listener method.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_onPlayBeginCallBack:
				data.enforceInterface(DESCRIPTOR);
				onPlayBeginCallBack();
				reply.writeNoException();
				return true;
			case TRANSACTION_onProgressCallBack:
				data.enforceInterface(DESCRIPTOR);
				onProgressCallBack(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_onPlayCompletedCallBack:
				data.enforceInterface(DESCRIPTOR);
				onPlayCompletedCallBack(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_onInterruptedCallback:
				data.enforceInterface(DESCRIPTOR);
				onInterruptedCallback();
				reply.writeNoException();
				return true;
			}
			// Codes not listed fall to Binder's default handling, which also covers system
			// transactions.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITtsListener {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Shared by all four methods. A null arg sends only the token; otherwise one int
			 * follows, matching the readInt in onTransact. Flags 0 makes the call synchronous, so
			 * the caller blocks until the listener returns. readException rethrows an exception
			 * the remote side wrote into the reply. Both parcels are recycled in finally, even
			 * when transact throws.
			 */
			private void call(int code, Integer arg) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (arg != null) {
						data.writeInt(arg);
					}
					mRemote.transact(code, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onPlayBeginCallBack() throws RemoteException {
				call(TRANSACTION_onPlayBeginCallBack, null);
			}

			@Override
			public void onProgressCallBack(int progress) throws RemoteException {
				call(TRANSACTION_onProgressCallBack, progress);
			}

			@Override
			public void onPlayCompletedCallBack(int errorCode) throws RemoteException {
				call(TRANSACTION_onPlayCompletedCallBack, errorCode);
			}

			@Override
			public void onInterruptedCallback() throws RemoteException {
				call(TRANSACTION_onInterruptedCallback, null);
			}
		}
	}
}
