/*
 * Pull-to-load listener for the find-result list. It loads the next page with the activity's
 * stored query parameters and does nothing on reaching the first page.
 */
package com.obvitia.rainbowchat.logic.sns;

import com.obvitia.rainbowchat.widget.PaginationView;

class PaginationLoadListener implements PaginationView.OnPullDownListener {
    final FindListFormActivity activity;
		
        PaginationLoadListener(FindListFormActivity activity1) {
			activity = activity1;
		}
		
		@Override
		public void loadNextPage() 
		{
                   // When the activity has no query parameters, no further page is requested.
                   if(!activity.noParams) 
                   {
                    // The same queryParams are reused for each page.
                    activity.new LoadMoreTask().execute(activity.queryParams);
                   }
		}

		@Override
		public void onFirstPage() {
		}

	}
