/*
 * Tab content factory that returns a new, empty View for every tab and ignores the tag, so a
 * TabHost tab can exist without real content.
 */
package com.meta.chat;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

public class PlaceholderTabFactory implements TabHost.TabContentFactory {
	private Context context;
	
	public PlaceholderTabFactory(Context context){
		this.context = context;
	}

	@Override
	public View createTabContent(String tag) {
        return new View(context);
    }

}
