/*
 * Turns a decrypted reply XML string into a result entity chosen by the numeric request type.
 * obtain parses once, reads the status, and then branches. Types 1 and 4 build update results and
 * return null on failure. Types 20 and 21 build news lists whatever the status. Every other type
 * goes through basic, which picks an entity and fills its own fields before obtain adds the status
 * and description. All reads go through text, items and number, which turn missing tags into null,
 * an empty list or 0.
 */
package com.iflytek.business.operation.impl;

import com.iflytek.business.operation.entity.BasicInfo;
import com.iflytek.business.operation.entity.DownResInfo;
import com.iflytek.business.operation.entity.GreetingInfo;
import com.iflytek.business.operation.entity.LoginInfo;
import com.iflytek.business.operation.entity.NetworkSkinInfo;
import com.iflytek.business.operation.entity.NetworkSkinInfoItem;
import com.iflytek.business.operation.entity.News;
import com.iflytek.business.operation.entity.NewsSourceOrCategory;
import com.iflytek.business.operation.entity.RecommendInfo;
import com.iflytek.business.operation.entity.RecommendItem;
import com.iflytek.business.operation.entity.RunConfigInfo;
import com.iflytek.business.operation.entity.StrokeInfo;
import com.iflytek.business.operation.entity.UpdateInfo;
import com.iflytek.business.operation.entity.UpdateType;
import com.iflytek.business.operation.entity.UserDictInfo;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.util.xml.XmlElement;
import com.iflytek.util.xml.XmlParser;

import java.util.List;

/**
 * 把解密后的应答 XML 按请求类型解析成结果实体。应答形如
 * &lt;result&gt;&lt;status&gt;success&lt;/status&gt;&lt;desc&gt;…&lt;/desc&gt;…&lt;/result&gt;，列表项是重复的子节点。
 */
public class OperationResultFactory {

	/**
	 * @return 结果实体；应答不是 XML 时为 null，运行配置与版本检查失败（状态不是 success）时也为 null
	 */
	public static OperationInfo obtain(int type, String xml) {
		// Null or empty input returns null without calling the parser.
		XmlElement root = xml == null || xml.length() == 0 ? null : XmlParser.parse(xml).getRoot();
		if (root == null) {
			return null;
		}
		// Computed once here. A missing status tag gives null and so false.
		boolean success = TagName.success.equalsIgnoreCase(text(root, TagName.status));
		switch (type) {
		case 1:
		case 4:
			if (!success) {
				return null;
			}
			// Type 1 starts from a RunConfigInfo, a subclass of UpdateInfo, so both types share
			// the upgrade fields set below.
			UpdateInfo update = type == 1 ? runConfig(root) : new UpdateInfo();
			update.setUpdateType(updateType(text(root, TagName.needupdate)));
			update.setUpdateInfo(text(root, TagName.updateinfo));
			update.setUpdateDetail(text(root, TagName.updatedetail));
			update.setUpdateVersion(text(root, TagName.updateversion));
			update.setDownloadUrl(text(root, TagName.downloadurl));
			return update;
		// News categories: the status is not checked, and ids and names are appended in pairs so
		// their indexes stay aligned.
		case 20:
			NewsSourceOrCategory list = new NewsSourceOrCategory();
			list.mCategoryId = text(root, TagName.categoryid);
			for (XmlElement e : items(root, TagName.newscategory)) {
				list.mIdList.add(text(e, TagName.id));
				list.mNameList.add(text(e, TagName.name));
			}
			return list;
		case 21:
			News news = new News();
			// Failure is only recorded here; parsing continues, so a failed reply can still return
			// a News with items.
			news.mStatus = success;
			news.mChannelIds = text(root, TagName.categoryids);
			// Parsed to int, and 0 when missing or not a number.
			news.mShowContent = number(text(root, TagName.isshowcontent));
			for (XmlElement e : items(root, TagName.news)) {
				news.mNewsIdList.add(text(e, TagName.newsid));
				news.mTitleList.add(text(e, TagName.title));
				news.mMarkTitleList.add(text(e, TagName.marktitle));
				news.mContentList.add(text(e, TagName.content));
				news.mMarkContentList.add(text(e, TagName.markcontent));
				news.mSourceList.add(text(e, TagName.source));
			}
			return news;
		default:
			BasicInfo info = basic(type, root);
			info.setStatus(text(root, TagName.status));
			String desc = text(root, TagName.desc);
			// Uses desc, and falls back to descinfo only when desc is absent.
			info.setDesc(desc != null ? desc : text(root, TagName.descinfo));
			return info;
		}
	}

	/** 带状态的应答：按类型建实体并填写其特有的字段 */
	private static BasicInfo basic(int type, XmlElement root) {
		// Each case builds the entity for its type and sets only that entity's own fields; status
		// and description are added by the caller.
		switch (type) {
		case 2:
			LoginInfo login = new LoginInfo();
			login.setSid(text(root, TagName.sid));
			return login;
		case 8:
			UserDictInfo dict = new UserDictInfo();
			dict.setDictUrl(text(root, TagName.dictURL));
			return dict;
		case 13:
		// These three request types share one recommend-list layout.
		case 14:
		case 15:
			RecommendInfo recommend = new RecommendInfo();
			for (XmlElement e : items(root, TagName.recommend)) {
				recommend.getRecommendItems().add(new RecommendItem(text(e, TagName.rdtitle),
						text(e, TagName.rddesc), text(e, TagName.rdlinkurl)));
			}
			return recommend;
		case 16:
			StrokeInfo stroke = new StrokeInfo();
			stroke.setLinkUrl(text(root, TagName.linkurl));
			return stroke;
		case 18:
			NetworkSkinInfo skins = new NetworkSkinInfo();
			skins.setTotal(number(text(root, TagName.total)));
			for (XmlElement e : items(root, TagName.skin)) {
				NetworkSkinInfoItem item = new NetworkSkinInfoItem();
				// Skin ids go through number, so one bad id becomes 0 instead of failing the whole
				// reply.
				item.setId(number(text(e, TagName.id)));
				item.setName(text(e, TagName.name));
				item.setDesc(text(e, TagName.desc));
				item.setImageUrl(text(e, TagName.logo));
				item.setFileName(text(e, TagName.filename));
				item.setSkinUrl(text(e, TagName.downloadurl));
				item.setVersion(text(e, TagName.Version));
				skins.getSkinInfoList().add(item);
			}
			return skins;
		case 23:
			DownResInfo res = new DownResInfo();
			res.setDownloadUrl(text(root, TagName.downloadurl));
			return res;
		case 24:
		case 26:
			GreetingInfo greeting = new GreetingInfo();
			for (XmlElement e : items(root, TagName.greeting)) {
				// Uses each greeting element's own text, not a child tag.
				greeting.getGreetingList().add(e.getValue());
			}
			return greeting;
		default:
			// Types with no special fields get a plain BasicInfo that carries only status and
			// description.
			return new BasicInfo();
		}
	}

	private static RunConfigInfo runConfig(XmlElement root) {
		RunConfigInfo config = new RunConfigInfo();
		config.setUid(text(root, TagName.Uid));
		config.setSid(text(root, TagName.sid));
		config.setPVoice(text(root, TagName.pvoice));
		config.setPVoiceBlack(text(root, TagName.pvoiceblack));
		return config;
	}

	/** needupdate：0 不需要，1 可选，2 强制；缺省或其他值为不需要 */
	static UpdateType updateType(String needUpdate) {
		// For example, "1" gives Normal, "2" gives Force, and null or "3" gives NoNeed.
		if ("1".equals(needUpdate)) {
			return UpdateType.Normal;
		}
		return "2".equals(needUpdate) ? UpdateType.Force : UpdateType.NoNeed;
	}

	private static List<XmlElement> items(XmlElement parent, String tag) {
		List<XmlElement> list = parent.getSubElement(tag);
		// Returning an empty list lets callers loop without checking for null.
		return list != null ? list : new java.util.ArrayList<XmlElement>();
	}

	/** 第一个名为 tag 的子节点的文字，没有时为 null */
	private static String text(XmlElement parent, String tag) {
		List<XmlElement> list = parent.getSubElement(tag);
		// Only the first matching child is read, and later duplicates are ignored.
		return list == null || list.isEmpty() ? null : list.get(0).getValue();
	}

	private static int number(String s) {
		try {
			// Trims first, so " 12 " gives 12. Null and "abc" give 0.
			return s == null ? 0 : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
