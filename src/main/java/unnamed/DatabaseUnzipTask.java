/*
 * Unpacks the location database when it is not yet on disk. The zip is copied from assets,
 * extracted into the databases directory and deleted, and the outcome is stored in
 * ContactAreaManager.databaseReady.
 */
package unnamed;

import com.iflytek.util.system.FileManager;

class DatabaseUnzipTask implements Runnable
{

	DatabaseUnzipTask(ContactAreaManager mananger)
	{
		this.owner = mananger;
	}

	final ContactAreaManager owner;

	/**
	 * Runs on the thread started by ContactAreaManager's constructor, which sets the static
	 * context first.
	 */
	@Override
	public void run()
	{
		Logger.d(ContactAreaManager.TAG, "unzipDataBase from assets to rom");

		// 将归属地数据库解压到rom中
		if (!FileManager.checkFileExist(ContactAreaManager.CONTACT_LOCATION_DATABASE_PATH))
		{

			// 复制压缩包
			FileManager.copyAssetFile(ContactAreaManager.context, ContactAreaManager.CONTACT_LOCATION_ZIP,
					ContactAreaManager.CONTACT_LOCATION_ZIP_NAME);

			// 开始解压
			ContactAreaManager.databaseReady = FileManager.unZip(ContactAreaManager.CONTACT_LOCATION_ZIP,
					ContactAreaManager.DATA_PREFIX + "/databases/");

			// 删除压缩包
			FileManager.deleteFileFromPath(ContactAreaManager.CONTACT_LOCATION_ZIP);

			// A failed extraction leaves databaseReady false, so later readers see the database as
			// unavailable.
			if (!ContactAreaManager.databaseReady)
			{
				// 删除解压缩失败的数据库
				FileManager.deleteFileFromPath(ContactAreaManager.DATA_PREFIX
						+ "/location.db");
			}
		}
	}

}
