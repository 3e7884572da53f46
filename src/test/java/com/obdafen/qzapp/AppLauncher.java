/*
 * Starts the app through AppTestBase and prints each first-page row's content and goods text to
 * standard output. Rows are scrolled into view one by one, because a RecyclerView binds holders
 * only for positions it has laid out.
 */
package com.obdafen.qzapp;

import android.widget.TextView;

import org.junit.Test;

/**
 * The app's start here (left out of the plain test run): the backend stand-in on server_url,
 * MainActivity under Robolectric, and the rows of the first tab's first page, as they show.
 * mvn test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
public class AppLauncher extends AppTestBase {
    @Test
    public void launch() {
        start();
        // The count is taken once, so rows that paging adds while scrolling are not printed.
        int count = rows().size();
        for (int i = 0; i < count; i++) {
            final int position = i;
            list().scrollToPosition(position);
            // Scrolling takes effect on a later layout pass, so the test idles the looper until
            // the holder at this position is bound.
            waitFor(() -> list().findViewHolderForAdapterPosition(position) != null);
            android.view.View row = list().findViewHolderForAdapterPosition(position).itemView;
            // Line breaks in the content are flattened to spaces so each row prints on one line.
            System.out.println("row " + (i + 1) + ": " + ((TextView) row.findViewById(R.id.recommend_content)).getText()
                    .toString().replace('\n', ' ') + " | " + ((TextView) row.findViewById(R.id.recommend_goods)).getText());
        }
    }
}
