package app.dialog;

import java.util.ArrayList;

public interface TitleCallback {

    /**
     * Reports the saved items together with the multi-select flag, a title and a label.
     */
    void onItemsSaved(ArrayList itemList, boolean multiSelect, String pageTitle, String pageLabel);

}
