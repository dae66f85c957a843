/*
 * Html.fromHtml calls handleTag for tags it does not handle itself, once when a tag opens and once
 * when it closes. The stack of open ul/ol lists lets each nested list count on its own. Opening or
 * closing a list, and each li, start a fresh line. newLine adds a break only when the text does
 * not already end in one.
 */
package com.talbenex.appelite.views;

import android.text.Editable;
import android.text.Html;

import java.util.Stack;

import org.xml.sax.XMLReader;

/**
 * Renders the list tags of the store's HTML text: each li of a ul starts a line with a bullet, each
 * li of an ol a line with its number.
 */
public class HtmlTagHandler implements Html.TagHandler {
	// one entry per open list: 0 for ul, else the next number of the ol
	private final Stack<Integer> lists = new Stack<Integer>();

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		if (tag.equalsIgnoreCase("ul") || tag.equalsIgnoreCase("ol")) {
			if (opening)
				lists.push(tag.equalsIgnoreCase("ol") ? 1 : 0);
			else
				lists.pop();
			newLine(output);
		} else if (tag.equalsIgnoreCase("li") && opening) {
			newLine(output);
			// An li outside any list also gets a bullet. For an ol the top number is swapped for
			// the next one, so the items of <ol><li>a<li>b</ol> become "1. a" and "2. b".
			if (lists.isEmpty() || lists.peek() == 0) {
				output.append("\u2022 ");
			} else {
				int number = lists.pop();
				output.append(number + ". ");
				lists.push(number + 1);
			}
		}
	}

	private void newLine(Editable output) {
		if (output.length() > 0 && output.charAt(output.length() - 1) != '\n')
			output.append('\n');
	}
}
