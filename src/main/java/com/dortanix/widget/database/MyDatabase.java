/*
 * Saves and restores a launcher's layout as Gson JSON strings in the private SharedPreferences
 * file "Prefe". The put methods turn page views, dock views, widgets and the app list into plain
 * ItemDataSave, ItemDataApp, ItemDataFolder and ItemLibrary records, then write them on new
 * background threads. The get methods read a key back and return null when its string is empty.
 * decodeApp and decodeFolder rebuild live items by matching saved records against a list of
 * installed apps, removing each match from that list. Keys used are all_page, page_N and matrix_N
 * for each apps page, view_bot for the dock, page_widget and all_category.
 */
package com.dortanix.widget.database;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.GeneralUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortanix.widget.database.item.ItemDataApp;
import com.dortanix.widget.database.item.ItemDataFolder;
import com.dortanix.widget.database.item.ItemDataSave;
import com.dortanix.widget.database.item.ItemLibrary;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.itemapp.ItemFolder;
import com.dortanix.widget.itemapp.widget.ItemWidgetBattery;
import com.dortanix.widget.itemapp.widget.ItemWidgetCalendar;
import com.dortanix.widget.itemapp.widget.ItemWidgetClock;
import com.dortanix.widget.itemapp.widget.ItemWidgetColorClock;
import com.dortanix.widget.itemapp.widget.ItemWidgetContact;
import com.dortanix.widget.itemapp.widget.ItemWidgetPhoto;
import com.dortanix.widget.itemapp.widget.ItemWidgetSystem;
import com.dortanix.widget.itemapp.widget.ItemWidgetWeather;
import com.dortanix.widget.view.bottom.ViewAppsBot;
import com.dortanix.widget.view.page.PageAppsView;
import com.dortanix.widget.view.page.PageView;
import com.dortanix.widget.view.page.app.BaseView;
import com.dortanix.widget.view.page.app.ViewApp;
import com.dortanix.widget.view.page.app.ViewWidget;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MyDatabase {
    /**
     * Resets the layout keys so later getters report nothing saved: all_page goes back to -1 and
     * the other keys become empty strings, which the getters turn into null. all_category is left
     * as it is. Each key goes through its own edit and apply.
     */
    public static void clearCache(Context mContext) {
        getShare(mContext).edit().putInt("all_page", -1).apply();
        getShare(mContext).edit().putString("page_widget", "").apply();
        getShare(mContext).edit().putString("view_bot", "").apply();

        // Clears indices 0 to 99, the same bound that the stale-page loop in putPageApps uses.
        for (int i = 0; i < 100; i++) {
            getShare(mContext).edit().putString("page_" + i, "").apply();
            getShare(mContext).edit().putString("matrix_" + i, "").apply();
        }
    }

    /**
     * Returns null, not an empty list, when nothing has been stored. The anonymous TypeToken
     * subclass keeps the generic element type, so Gson builds ItemLibrary objects rather than
     * maps.
     */
    public static ArrayList<ItemLibrary> getAllCategory(Context mContext) {
        String jsonStr = getShare(mContext).getString("all_category", "");
        if (jsonStr.isEmpty()) {
            return null;
        }

        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<ItemLibrary>>(){}.getType();
        return gson.fromJson(jsonStr, type);
    }

    /**
     * -1 is the default and the value clearCache writes, so it means no page count has been saved.
     * putPageApps writes 0 or more.
     */
    public static int getAllPage(Context mContext) {
        return getShare(mContext).getInt("all_page", -1);
    }

    public static ArrayList<ItemDataSave> getArrWidget(Context mContext) {
        String jsonStr = getShare(mContext).getString("page_widget", "");
        if (jsonStr.isEmpty()) {
            return null;
        }

        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<ItemDataSave>>(){}.getType();
        return gson.fromJson(jsonStr, type);
    }

    public static ArrayList<ItemDataSave> getBot(Context mContext) {
        String jsonStr = getShare(mContext).getString("view_bot", "");
        if (jsonStr.isEmpty()) {
            return null;
        }

        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<ItemDataSave>>(){}.getType();
        return gson.fromJson(jsonStr, type);
    }

    /**
     * Reads the grid that putPageApps saved from getMatrixApp for the same apps-page index. A
     * cleared slot holds an empty string, so this returns null.
     */
    public static int[][] getMatrix(Context mContext, int index) {
        String jsonStr = getShare(mContext).getString("matrix_" + index, "");
        if (jsonStr.isEmpty()) {
            return null;
        }

        Gson gson = new Gson();
        Type type = new TypeToken<int[][]>(){}.getType();
        return gson.fromJson(jsonStr, type);
    }

    /**
     * index counts only PageAppsView pages, in the order putPageApps wrote them. It is not the
     * position in the full page list.
     */
    public static ArrayList<ItemDataSave> getPage(Context mContext, int index) {
        String jsonStr = getShare(mContext).getString("page_" + index, "");
        if (jsonStr.isEmpty()) {
            return null;
        }

        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<ItemDataSave>>(){}.getType();
        return gson.fromJson(jsonStr, type);

    }

    /**
     * Every read and write reopens this same file, so all keys in this class share one store.
     */
    public static SharedPreferences getShare(Context mContext) {
        return mContext.getSharedPreferences("Prefe", Context.MODE_PRIVATE);
    }

    /**
     * Copies the widget's translation and stores the widget in exactly one typed field of the
     * record. The instanceof checks run in order and the first match wins. Any type not matched by
     * the first seven branches goes to the weather field, where the cast requires an
     * ItemWidgetWeather.
     */
    public static ItemDataSave make(ViewWidget launcherViewWidget) {
        ItemDataSave dataSave = new ItemDataSave();
        dataSave.x = launcherViewWidget.getTranX();
        dataSave.y = launcherViewWidget.getTranY();

        if (launcherViewWidget.getApps() instanceof ItemWidgetBattery) {
            dataSave.itemWidgetBattery = (ItemWidgetBattery) launcherViewWidget.getApps();

        } else if (launcherViewWidget.getApps() instanceof ItemWidgetCalendar) {
            dataSave.itemWidgetCalendar = (ItemWidgetCalendar) launcherViewWidget.getApps();

        } else if (launcherViewWidget.getApps() instanceof ItemWidgetClock) {
            dataSave.itemWidgetClock = (ItemWidgetClock) launcherViewWidget.getApps();

        } else if (launcherViewWidget.getApps() instanceof ItemWidgetColorClock) {
            dataSave.itemWidgetColorClock = (ItemWidgetColorClock) launcherViewWidget.getApps();

        } else if (launcherViewWidget.getApps() instanceof ItemWidgetPhoto) {
            dataSave.itemWidgetPhoto = (ItemWidgetPhoto) launcherViewWidget.getApps();

        } else if (launcherViewWidget.getApps() instanceof ItemWidgetSystem) {
            dataSave.itemWidgetSystem = (ItemWidgetSystem) launcherViewWidget.getApps();

        } else if (launcherViewWidget.getApps() instanceof ItemWidgetContact) {
            dataSave.itemWidgetContact = (ItemWidgetContact) launcherViewWidget.getApps();

        } else {
            dataSave.itemWidgetWeather = (ItemWidgetWeather) launcherViewWidget.getApps();

        }

        return dataSave;
    }

    /**
     * A folder becomes an ItemDataFolder whose app list is built by calling makeApp on each item
     * in the folder, in order. Any other content is cast to ItemApplication and saved as a single
     * app. Both cases keep the view's translation.
     */
    public static ItemDataSave makeFolder(ViewApp vLauncherViewApp) {

        ItemDataSave dataSave = new ItemDataSave();
        dataSave.x = vLauncherViewApp.getTranX();
        dataSave.y = vLauncherViewApp.getTranY();

        if (vLauncherViewApp.getApps() instanceof ItemFolder) {
            ItemFolder folder = (ItemFolder) vLauncherViewApp.getApps();
            ItemDataFolder dataFolder = new ItemDataFolder();
            dataFolder.label = folder.getLabel();
            ArrayList<ItemDataApp> arlData = new ArrayList<>();

            for (ItemApplication apps: folder.getContents()) {
                arlData.add(makeApp(apps));
            }

            dataFolder.arrApp = arlData;

            dataSave.itemDataFolder = dataFolder;
        } else {
            dataSave.itemDataApp = makeApp((ItemApplication) vLauncherViewApp.getApps());
        }

        return dataSave;
    }

    /**
     * Saves getLabelChange, the edited label, rather than getLabel. decodeApp later takes the
     * current label from the installed entry and keeps the saved one as the changed label.
     */
    public static ItemDataApp makeApp(ItemApplication vItemApplication) {
        ItemDataApp mItemDataApp = new ItemDataApp();
        mItemDataApp.label = vItemApplication.getLabelChange();
        mItemDataApp.pkg = vItemApplication.getPkg();
        mItemDataApp.pathIcon = vItemApplication.getPathIcon();
        mItemDataApp.className = vItemApplication.getClassName();
        mItemDataApp.appIconChange = vItemApplication.getAppIconChange();

        return mItemDataApp;
    }

    /**
     * Builds one ItemLibrary per app and writes the whole list as a single JSON string. The work
     * runs on a new thread, so the caller returns before anything is stored.
     */
    public static void putAllCategory(Context mContext, ArrayList<ItemApplication> mArrayList) {
        new Thread(() -> {
            ArrayList<ItemLibrary> arrLibrary = new ArrayList<>();
            for (ItemApplication apps: mArrayList) {
                arrLibrary.add(new ItemLibrary(apps));
            }

            getShare(mContext).edit().putString("all_category", new Gson().toJson(arrLibrary)).apply();
        }).start();
    }

    /**
     * Writes every apps page and the dock on one new thread. Either part is skipped when its
     * argument is null.
     */
    public static void putPageApps(
            Context mContext,
            ArrayList<PageView> arrPage,
            ViewAppsBot mViewAppsBot
    ) {
        new Thread(() -> {

            if (arrPage != null) {
                // Starts at -1 and is incremented before use, so the first PageAppsView is saved
                // as page_0 whatever its position. For example, pages [PageView, PageAppsView,
                // PageAppsView] are saved as page_0 and page_1, and all_page becomes 2.
                int currentpage = -1;
                for (int index = 0; index < arrPage.size(); index++) {
                    if (arrPage.get(index) instanceof PageAppsView) {
                        currentpage++;
                        ArrayList<ItemDataSave> arrLauncher = new ArrayList<>();
                        for (BaseView launcherViewBase: ((PageAppsView) arrPage.get(index)).getArrLauncher()) {
                            // The app check comes before the folder and widget checks. A view that
                            // holds neither an app nor a folder and is not a ViewWidget is not
                            // saved.
                            if (launcherViewBase.getApps() instanceof ItemApplication) {
                                ItemDataSave dataSave = new ItemDataSave();
                                dataSave.x = launcherViewBase.getTranX();
                                dataSave.y = launcherViewBase.getTranY();
                                dataSave.itemDataApp = makeApp((ItemApplication)launcherViewBase.getApps());
                                arrLauncher.add(dataSave);
                            } else if (launcherViewBase.getApps() instanceof ItemFolder) {
                                arrLauncher.add(makeFolder((ViewApp) launcherViewBase));
                            } else if (launcherViewBase instanceof ViewWidget) {
                                arrLauncher.add(make((ViewWidget) launcherViewBase));
                            }
                        }

                        // The grid and the item list for a page are written under the same index,
                        // so getMatrix and getPage read them as a pair.
                        getShare(mContext).edit().putString(GeneralUtils.concatInt("matrix_", currentpage), new Gson().toJson(((PageAppsView) arrPage.get(index)).getMatrixApp())).apply();
                        getShare(mContext).edit().putString(GeneralUtils.concatInt("page_", currentpage), new Gson().toJson(arrLauncher)).apply();
                    }
                }

                // Turns the last index into a page count. With no apps pages, -1 becomes 0.
                currentpage++;
                getShare(mContext).edit().putInt("all_page", currentpage).apply();

                // clear stale pages left over from an earlier, larger layout
                for (int i = currentpage; i < 100; i++) {
                    // Stops at the first slot that is already empty. This assumes saved pages are
                    // contiguous. For example, if 5 pages were saved and 3 are saved now, slots 3
                    // and 4 are blanked and the loop stops at slot 5.
                    if (getShare(mContext).getString("page_" + i, "").isEmpty()) {
                        break;
                    }

                    getShare(mContext).edit().putString("page_" + i, "").apply();
                    getShare(mContext).edit().putString("matrix_" + i, "").apply();
                }
            }

            if (mViewAppsBot != null) {
                ArrayList<ItemDataSave> listBot = new ArrayList<>();
                // Only apps and folders are saved for the dock. Widgets there are skipped.
                for (BaseView mBaseView: mViewAppsBot.getArrLauncher()) {
                    if (mBaseView.getApps() instanceof ItemApplication) {
                        ItemDataSave dataSave = new ItemDataSave();
                        dataSave.x = mBaseView.getTranX();
                        dataSave.y = mBaseView.getTranY();
                        dataSave.itemDataApp = makeApp((ItemApplication)mBaseView.getApps());
                        listBot.add(dataSave);
                    } else if (mBaseView.getApps() instanceof ItemFolder) {
                        listBot.add(makeFolder((ViewApp) mBaseView));
                    }
                }

                getShare(mContext).edit().putString("view_bot", new Gson().toJson(listBot)).apply();
            }
        }).start();
    }

    /**
     * Saves every widget through make and replaces page_widget with the new list on a background
     * thread.
     */
    public static void putPageWidget(Context mContext, ArrayList<ViewWidget> arrayList) {
        new Thread(() -> {
            ArrayList<ItemDataSave> arrData = new ArrayList<>();
            for (ViewWidget launcherViewWidget: arrayList) {
                arrData.add(make(launcherViewWidget));
            }

            getShare(mContext).edit().putString("page_widget", new Gson().toJson(arrData)).apply();
        }).start();
    }

    /**
     * Looks for the installed entry with the same package and class name. When found, it copies
     * that entry's live fields (icon, system flag, user handle, image, label, category) into the
     * rebuilt item. If no installed entry matches, it returns null.
     */
    public static ItemApplication decodeApp(ItemDataApp vItemDataApp, ArrayList<ItemApplication> vArrayList) {
        ItemApplication mItemApplication = new ItemApplication(vItemDataApp);
        for (ItemApplication apps: vArrayList) {
            if (apps.getPkg().equals(mItemApplication.getPkg()) &&
                    apps.getClassName().equals(mItemApplication.getClassName())) {
                mItemApplication.setIcon(apps.getIconApp());
                mItemApplication.setSystem(apps.isSystem());
                mItemApplication.setUserHandle(apps.getUserHandle());
                mItemApplication.setImage(apps.getImage());
                mItemApplication.setLabel(apps.getLabel());
                mItemApplication.setCategory(apps.getCategory());
                // The installed entry, which the app list keeps, takes the saved label and icon.
                apps.setLabelChange(mItemApplication.getLabelChange());
                apps.setPathIcon(mItemApplication.getPathIcon());
                apps.setAppIconChange(mItemApplication.getAppIconChange());
                // Removing the match means each installed app can be restored once. A second saved
                // record for the same app finds no match and returns null. The loop returns right
                // after the removal, so the for-each iterator is never advanced on the changed
                // list.
                vArrayList.remove(apps);
                return mItemApplication;
            }
        }

        return null;
    }

    /**
     * Rebuilds each saved app in order and drops those that decodeApp returns as null. The
     * matching apps are also removed from vArrayList.
     */
    public static ItemFolder decodeFolder(ItemDataFolder vItemDataFolder, ArrayList<ItemApplication> vArrayList) {
        ItemFolder mItemFolder = new ItemFolder(vItemDataFolder.label);
        for (ItemDataApp mItemDataApp: vItemDataFolder.arrApp) {
            ItemApplication mItemApplication = decodeApp(mItemDataApp, vArrayList);
            if (mItemApplication != null) {
                mItemFolder.add(mItemApplication);
            }
        }

        // If no app in the folder could be restored, the result is null rather than an empty
        // folder.
        if (mItemFolder.getContents().size() == 0) {
            return null;
        } else {
            return mItemFolder;
        }
    }
}
