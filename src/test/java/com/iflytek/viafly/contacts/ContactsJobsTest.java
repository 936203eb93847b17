/*
 * Tests contact search with contacts added to the phone's providers. find sends a find command
 * through the launcher manager and opens the contact list page it starts. row climbs from a text
 * view to its list row, so tests can click it or build its context menu. The tests check that
 * namesakes' numbers are listed and dialled on click, that the context menu opens the contact for
 * editing, and that voice search on the contacts page reaches the same list.
 */
package com.iflytek.viafly.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.iflytek.android.viafly.news.R;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.viafly.call.ui.CallContactActivity;
import com.iflytek.viafly.sms.PhoneProviders;
import com.iflytek.viafly.sms.PhoneTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.LauncherManager;

/** The jobs of contacts: search (namesakes offered), pick a number, edit the contact. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest extends PhoneTestBase {

	/** "查找张三" said on the main screen: the contacts found, on the contact list page. */
	private CallContactActivity find(String name) {
		String xml = "<biz_result><rawtext>查找" + name + "</rawtext><status>success</status><result>"
				+ "<focus>telephone</focus><action><operation>find</operation></action><object><name>" + name
				+ "</name></object></result></biz_result>";
		// handleGridMode must accept the result, and the list page is then built from the intent
		// it started.
		assertTrue(LauncherManager.getInstance().handleGridMode(app,
				new RecognizerResult("1.0", 90, 16, "telephone", "查找" + name, xml)));
		Intent list = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(CallContactActivity.class, list).setup().get();
	}

	/** The row of the list that shows this text. */
	static android.view.View row(ExpandableListView list, String text) {
		android.view.View v = withText(list, text);
		// Climbs until the parent is the list itself, since clicks and positions work on the
		// list's direct children.
		while (v.getParent() != list) {
			v = (android.view.View) v.getParent();
		}
		return v;
	}

	@Test
	public void searchOffersTheNumbersAndAPickedNumberIsDialled() throws Exception {
		PhoneProviders.addContact("张三", "13800000001");
		// Two contacts share a name, so both are found; 李四 is added to show that unrelated
		// contacts stay off the list.
		PhoneProviders.addContact("张三", "13900000002");
		PhoneProviders.addContact("李四", "13700000003");
		CallContactActivity page = find("张三");
		assertEquals(page.getString(R.string.find_number_result), page.getTitle().toString());
		ExpandableListView list = page.findViewById(R.id.contact_list);
		assertNotNull(withText(list, "13800000001"));
		assertEquals(null, withText(list, "李四"));

		android.view.View picked = row(list, "13900000002");
		// Clicking a number's row dials that number directly with ACTION_CALL.
		list.performItemClick(picked, list.getPositionForView(picked), 0);
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000002", call.getDataString());
	}

	@Test
	public void aFoundContactOpensForEditing() throws Exception {
		long id = PhoneProviders.addContact("张三", "13800000001");
		CallContactActivity page = find("张三");
		ExpandableListView list = page.findViewById(R.id.contact_list);
		// a long press on the number: Android builds the row's context menu, the user takes "进入联系人"
		android.view.View number = row(list, "13800000001");
		// The menu info carries the row view and its packed position, converted from the row's
		// flat list position as the expandable list expects.
		com.android.internal.view.menu.ContextMenuBuilder menu = new com.android.internal.view.menu.ContextMenuBuilder(page);
		page.onCreateContextMenu(menu, list, new ExpandableListView.ExpandableListContextMenuInfo(number,
				list.getExpandableListPosition(list.getPositionForView(number)), 0));
		// Index 1 is expected to be the enter-contact item.
		android.view.MenuItem enter = menu.getItem(1);
		assertEquals(page.getString(R.string.menu_enter_contact), enter.getTitle().toString());
		page.onContextItemSelected(enter);
		Intent edit = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		// The edit intent points at the contact's URI, built from the id that addContact returned.
		assertEquals("content://com.android.contacts/contacts/" + id, edit.getDataString());
	}

	@Test
	public void voiceSearchOnTheContactsPageListsTheNumbers() throws Exception {
		PhoneProviders.addContact("张三", "13800000001", "13900000002");
		com.iflytek.msc.MSC.answer("<biz_result><rawtext>找张三</rawtext><status>success</status><result>"
				+ "<focus>contacts</focus><action><operation>find</operation></action><object><name>张三</name>"
				+ "</object></result></biz_result>");
		com.iflytek.viafly.contacts.ui.ContactsActivity contacts = Robolectric
				.buildActivity(com.iflytek.viafly.contacts.ui.ContactsActivity.class).setup().get();
		withText(contacts.getWindow().getDecorView(), contacts.getString(R.string.click_speak)).performClick();
		// peek leaves the intent on the queue, so the get below still returns it.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent found = shadowOf(app).getNextStartedActivity();
		assertEquals(CallContactActivity.class.getName(), found.getComponent().getClassName());
		CallContactActivity page = Robolectric.buildActivity(CallContactActivity.class, found).setup().get();
		ExpandableListView list = page.findViewById(R.id.contact_list);
		assertNotNull(withText(list, "13800000001"));
		assertNotNull(withText(list, "13900000002"));
	}

	/**
	 * Collects the text of every TextView under v, depth first, each quoted and followed by a
	 * space.
	 */
	static String dump(android.view.View v) {
		StringBuilder b = new StringBuilder();
		if (v instanceof android.widget.TextView) {
			b.append('"').append(((android.widget.TextView) v).getText()).append("\" ");
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				b.append(dump(((android.view.ViewGroup) v).getChildAt(i)));
			}
		}
		return b.toString();
	}
}
