/*
 * Gathers string constants used as tag and field names so code can refer to them by identifier;
 * interface fields are implicitly public, static and final, so each is a compile-time constant
 * shared by every implementer or importer.
 */
package com.iflytek.business.operation.impl;

public interface TagName
{
	/**
	 * Most values are lowercase copies of their field names, but several are not, so look up the
	 * value rather than assuming it from the identifier.
	 */
	String	result			= "result";
	String	pvoice			= "pvoice";
	String	rddesc			= "rddesc";
	String	usedapp			= "usedapp";
	String	sourceUrl		= "sourceurl";
	String	content			= "content";
	String	downfromname	= "downfromname";
	String	downfromdesc	= "downfromdesc";
	String	id				= "id";
	/**
	 * Capitalised identifiers such as Version, Type and Ua still map to lowercase values.
	 */
	String	Version			= "version";
	String	Type			= "type";
	String	question		= "question";
	/**
	 * Here the value gains a suffix: logo maps to "logourl".
	 */
	String	logo			= "logourl";
	String	baseurl			= "baseurl";
	String	needupdate		= "needupdate";
	String	sms				= "sms";
	String	name			= "name";
	String	sid				= "sid";
	String	operation		= "operation";
	String	cmd				= "cmd";
	String	object			= "object";
	String	action			= "action";
	String	updateversion	= "updateversion";
	String	updateinfo		= "updateinfo";
	String	upgradeinfo		= "upgradeinfo";
	String	downloadurl		= "downloadurl";
	String	success			= "success";
	String	updatedetail	= "updatedetail";
	String	sysmsg			= "sysmsg";
	String	password		= "password";
	/**
	 * downloadFrom maps to the shorter "downfrom", the reverse of the logo case.
	 */
	String	downloadFrom	= "downfrom";
	String	marktitle		= "marktitle";
	String	abouttitle		= "abouttitle";
	/**
	 * descinfo and descInfo below differ only in case; string comparison is case-sensitive, so
	 * they are two distinct tags.
	 */
	String	descinfo		= "descinfo";
	String	date			= "date";
	String	endtime			= "endtime";
	String	feeUrl			= "feeurl";
	String	markcontent		= "markcontent";
	String	filename		= "filename";
	String	source			= "source";
	String	adscontent		= "adscontent";
	String	adstitle		= "adstitle";
	String	feeDesc			= "feedesc";
	String	categoryids		= "categoryids";
	String	categoryid		= "categoryid";
	String	title			= "title";
	String	newsid			= "newsid";
	String	imglinkurl		= "imglinkurl";
	String	smscategory		= "smscategory";
	String	categorytype	= "categorytype";
	String	category		= "category";
	String	count			= "count";
	String	moreId			= "moreid";
	String	toptitle		= "toptitle";
	String	isshowcontent	= "isshowcontent";
	String	linkurl			= "linkurl";
	String	base			= "base";
	String	newscategory	= "newscategory";
	String	news			= "news";
	String	pvoiceblack		= "pvoiceblack";
	String	author			= "author";
	String	desc			= "desc";
	String	feeType			= "feetype";
	String	showid			= "showid";
	String	dialog_info		= "dialog_info";
	String	answer			= "answer";
	String	typeid			= "typeid";
	String	param			= "param";
	String	opcode			= "opcode";
	String	recommend		= "recommend";
	String	rdtitle			= "rdtitle";
	String	rdlinkurl		= "rdlinkurl";
	String	greeting		= "greeting";
	String	focus			= "focus";
	String	request			= "request";
	/**
	 * Underscores appear in a few values such as this one and dialog_info.
	 */
	String	biz_result		= "biz_result";
	String	time			= "time";
	String	rawtext			= "rawtext";
	String	log				= "log";
	String	oplog			= "oplog";
	String	df				= "df";
	String	os				= "os";
	String	osid			= "osid";
	String	skin			= "skin";
	String	ap				= "ap";
	String	Ua				= "ua";
	String	status			= "status";
	String	Aid				= "aid";
	String	Uid				= "uid";
	String	dictURL			= "dicturl";
	String	Username		= "username";
	String	py9				= "pinyin9";
	String	hand9			= "hand9";
	String	gid				= "gid";
	/**
	 * The value keeps its camel case, so it will not match the lowercase "descinfo".
	 */
	String	descInfo		= "descInfo";
	/**
	 * The value uses an underscore where the field name uses camel case.
	 */
	String	searchUrl		= "search_url";
	String	resolution		= "resolution";
	String	userinfo		= "userinfo";
	String	isread			= "isread";
	String	IMEI			= "imei";
	String	IMSI			= "imsi";
	String	Caller			= "caller";
	String	Nickname		= "nickname";
	String	ResType			= "restype";
	String	skinId			= "skinid";
	String	Code			= "code";
	String	appType			= "apptype";
	String	Info			= "info";
	String	Contact			= "contact";
	String	Number			= "number";
	String	haschild		= "haschild";
	String	EMail			= "email";
	String	Mode			= "mode";
	String	Sex				= "sex";
	String	landmark		= "landmark";
	String	starttime		= "starttime";
	String	prectrl			= "prectrl";
	String	language		= "language";
	/**
	 * Another value that keeps mixed case rather than being lowercased.
	 */
	String	hrefText		= "hrefText";
	String	hand26			= "hand26";
	String	usetime			= "usetime";
	String	datetime		= "datetime";
	String	py26			= "pinyin26";
	String	total			= "total";
}
