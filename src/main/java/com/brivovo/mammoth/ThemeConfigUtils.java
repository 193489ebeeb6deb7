/*
 * Keeps three server-supplied UI configurations in static fields: the launch-screen background,
 * the theme (header images, icon and bottom-tab icons) and the home-module pictures. Each one is
 * mirrored as JSON text in a file under Constant.File.CONFIG_DIR. The read methods load these
 * cached files. The request methods fetch fresh JSON with OkHttpUtils and parse it inside
 * parseNetworkResponse. For launch and theme, they download images into temp files and copy them
 * to their final names before rewriting the cached config. Module pictures need no download: the
 * list is replaced, saved and pushed to the registered observers, while the delete methods drop a
 * cached file that the read path could not use.
 */
package com.brivovo.mammoth;

import android.text.TextUtils;

import com.brivovo.mammoth.m_common.utils.FileUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_common.workthread.ThreadUtils;
import com.brivovo.mammoth.model.mybeans.LaunchPage;
import com.brivovo.mammoth.model.mybeans.ModulePics;
import com.brivovo.mammoth.model.mybeans.ThemeConfigs;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.GSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Response;

public class ThemeConfigUtils {
    /**
     * Last theme config whose files were written to disk, or null until readThemeConfigsLocal
     * loads one or a download finishes. Each server result is compared with it by equals to decide
     * whether to download again.
     */
    public static ThemeConfigs.ResultBean themeConfigsLocal;
    /**
     * Launch-screen counterpart of themeConfigsLocal. It is set by readLaunchConfigsLocal only
     * when the image files exist, and by requestLaunchConfig after a successful copy.
     */
    public static LaunchPage.ResultBean launchConfigsLocal;
    /**
     * Wrapped in a synchronized list and always refilled with clear plus addAll rather than
     * reassigned. Any code holding this reference therefore sees the new entries.
     */
    public static List<ModulePics.ResultBean> modulePicList = Collections
            .synchronizedList(new ArrayList<>());
    /**
     * Notified by applyModulePics with update(null, null), so observers receive no data and must
     * read modulePicList themselves. Unlike modulePicList, it is a plain ArrayList with no
     * synchronization wrapper.
     */
    public static List<Observer> modulePicObservers = new ArrayList<>();

    /**
     * Fetches the launch-screen config. All handling happens in parseNetworkResponse, while
     * onError and onResponse only log.
     */
    public static void requestLaunchConfig() {
        //启动页背景配置
        OkHttpUtils.get().url(Constant.NEW_LUNCH_MAIN + "/api/destoonad/mmxwscreen.html?tenantId=158").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("----one",e.toString());
                    }

                    @Override
                    public void onResponse(String str, int id) {
                        LogUtils.e("----onr",str);
                    }

                    @Override
                    public String parseNetworkResponse(Response response, int id) throws IOException {
                        // The superclass reads the body as a string. That string is returned
                        // unchanged at the end, so onResponse still receives it even when parsing
                        // throws and the empty catch swallows the error.
                        String str = super.parseNetworkResponse(response, id);
                        try {
                            LogUtils.e("----par",str);
                            LaunchPage launchPage = GSON.toObject(str, LaunchPage.class);
                            if (launchPage.getCode() == 0) {
                                LaunchPage.ResultBean resultBean = launchPage.getResult();// 服务器最新配置
                                // Downloads when nothing is cached or the server result differs by
                                // equals. When they match, the server object replaces the cached
                                // one, is marked not downloaded and is written back without
                                // fetching any image.
                                if (launchConfigsLocal == null || !resultBean.equals(launchConfigsLocal)) {
                                    checkdownloadLaunchPic(resultBean);
                                } else {
                                    launchConfigsLocal = resultBean;
                                    launchConfigsLocal.setDownloaded(false);
                                    writeAppLauncherInfo(GSON.toJson(resultBean));
                                }
                            }
                        } catch (Exception e) {
                        }
                        return str;
                    }

                    // Picks one image URL and a temp/launcher file pair from the screen type
                    // ScreenUtils has set. It downloads into the temp file, then copies it to the
                    // launcher file on a worker thread. Example: R.id.welcome_5625 fetches
                    // getImage1() into image1 and copies it to image2208; any unlisted type falls
                    // back to the welcome_2436 choice of getImage0(), image0 and image2688.
                    private void checkdownloadLaunchPic(LaunchPage.ResultBean resultBean) {
                        String imgUrl;
                        // Creates the config directory before any file inside it is used as a
                        // download target.
                        FileUtils.ensureConfigDir();
                        final File file0 = new File(Constant.File.CONFIG_DIR, "image0");
                        final File file1 = new File(Constant.File.CONFIG_DIR, "image1");
                        final File file2 = new File(Constant.File.CONFIG_DIR, "image2");
                        final File file3 = new File(Constant.File.CONFIG_DIR, "image3");
                        final File file2688 = new File(Constant.File.CONFIG_DIR, "image2688");
                        final File file2208 = new File(Constant.File.CONFIG_DIR, "image2208");
                        final File file2160 = new File(Constant.File.CONFIG_DIR, "image2160");
                        final File file2240 = new File(Constant.File.CONFIG_DIR, "image2240");
                        final File tempFile;
                        final File launcherFile;
                        switch (ScreenUtils.launchScreenOptions.screenType) {
                            case R.id.welcome_2436:
                                imgUrl = resultBean.getImage0();
                                tempFile = file0;
                                launcherFile = file2688;
                                break;
                            case R.id.welcome_5625:
                                imgUrl = resultBean.getImage1();
                                tempFile = file1;
                                launcherFile = file2208;
                                break;
                            case R.id.welcome_5294:
                                imgUrl = resultBean.getImage2();
                                tempFile = file2;
                                launcherFile = file2160;
                                break;
                            case R.id.welcome_2240:
                                imgUrl = resultBean.getImage3();
                                tempFile = file3;
                                launcherFile = file2240;
                                break;
                            default:
                                imgUrl = resultBean.getImage0();
                                tempFile = file0;
                                launcherFile = file2688;
                                break;
                        }
                        // Effectively-final copy of the URL chosen in the switch, so the anonymous
                        // callbacks below can capture it.
                        final String url = imgUrl;
                        // FileCallBack saves the body under tempFile's name in its parent
                        // directory. The launcher file is only written by the copy that follows a
                        // successful response.
                        OkHttpUtils.get().url(url).build().execute(new FileCallBack(tempFile.getParent(), tempFile.getName()) {
                            @Override
                            public void onResponse(File file, int id) {
                                // Copies on a separate thread. The config is saved and marked
                                // downloaded only when copyFile returns true; otherwise
                                // launchConfigsLocal keeps its old value, so a later request that
                                // sees a different result downloads again.
                                ThreadUtils.start(new Runnable() {
                                    @Override
                                    public void run() {
                                        boolean result = FileUtils.copyFile(tempFile, launcherFile);
                                        LogUtils.i("requestLaunchConfig", url + launcherFile.getAbsolutePath() + "==" + result);
                                        if (result) {
                                            launchConfigsLocal = resultBean;
                                            launchConfigsLocal.setDownloaded(true);
                                            writeAppLauncherInfo(GSON.toJson(resultBean));
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // Removes whatever part of the temp file was written, so the next
                                // attempt starts without it.
                                if (tempFile.exists()) {
                                    tempFile.delete();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 请求主题配置
     */
    public static void requestThemeConfig() {

        // Fetches the theme config, sending a tenantId header in addition to the query parameters.
        // Processing happens in parseNetworkResponse; the other two callbacks only log.
        OkHttpUtils.get().url(Constant.BASE_PUBMOB + "/autoconfig/appconfig/search?tenantId=moment&appId=1156109520401993728").addHeader("tenantId","158").build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.i("requestThemeConfig", e.toString());
            }

            @Override
            public void onResponse(String str, int id) {
                LogUtils.i("requestThemeConfig", str);
            }

            @Override
            public String parseNetworkResponse(Response response, int id)
                    throws IOException {
                String str = super.parseNetworkResponse(response, id);
                try {
                    ThemeConfigs themeConfigs = GSON.toObject(str,
                            ThemeConfigs.class);
                    if (themeConfigs.getCode() == 0) {
                        ThemeConfigs.ResultBean resultBean = themeConfigs.getResult();
                        // Same decision as the launch config: download on a missing or different
                        // local copy, otherwise store the server object marked not downloaded and
                        // rewrite themeconfig.txt.
                        if (themeConfigsLocal == null || !resultBean.equals(themeConfigsLocal)) {
                            checkdownloadTheme(resultBean);
                        } else {
                            themeConfigsLocal = resultBean;
                            themeConfigsLocal.setDownloaded(false);
                            writeAppThemeInfo(GSON.toJson(resultBean));
                        }
                    }
                } catch (Exception e) {
                    // Parsing errors and errors raised while starting downloads are logged and
                    // swallowed, and the body is still returned.
                    LogUtils.e("requestThemeConfig",e.toString());
                }
                return str;
            }

            // Builds a map from each target file to its image URL and starts one download per
            // entry into a file with a _temp suffix. It counts finished entries so that
            // onFilesDownloadSuccess runs once the count equals the map size.
            private void checkdownloadTheme(final ThemeConfigs.ResultBean themeConfigsResult) {
                FileUtils.ensureConfigDir();
                File themeDir = Constant.File.CONFIG_DIR;
                final File tab0UnselectFile = new File(themeDir, "tab0_unselect");
                final File tab1UnselectFile = new File(themeDir, "tab1_unselect");
                final File tab2UnselectFile = new File(themeDir, "tab2_unselect");
                final File tab3UnselectFile = new File(themeDir, "tab3_unselect");
                final File tab4UnselectFile = new File(themeDir, "tab4_unselect");
                final File tab0SelectFile = new File(themeDir, "tab0_select");
                final File tab1SelectFile = new File(themeDir, "tab1_select");
                final File tab2SelectFile = new File(themeDir, "tab2_select");
                final File tab3SelectFile = new File(themeDir, "tab3_select");
                final File tab4SelectFile = new File(themeDir, "tab4_select");
                final File mineHeaderFile = new File(themeDir, "mine_header");
                final File themeHeaderFile = new File(themeDir, "theme_header");
                final File themeIconFile = new File(themeDir, "theme_icon");
                // Keyed by File, so each target appears once; if two navigation entries share a
                // type, the later put replaces the earlier URLs.
                Map<File, String> fileStringMap = new HashMap<>();
                fileStringMap.put(themeHeaderFile, themeConfigsResult.getThemeImageUrl());
                fileStringMap.put(themeIconFile, themeConfigsResult.getThemeIcon());
                fileStringMap.put(mineHeaderFile, themeConfigsResult.getMyImageUrl());
                List<ThemeConfigs.ResultBean.NavigationsBean> navigations = themeConfigsResult.getNavigations();
                // Tab icons are taken only when more than four navigation entries arrive; with
                // four or fewer, only the three fixed images are fetched. Example: five entries
                // with types sy, sp, yp, sq and fw give 3 + 10 = 13 map entries.
                if (navigations != null && navigations.size() > 4) {
                    for (ThemeConfigs.ResultBean.NavigationsBean navigationsBean : navigations) {
                        // icon0 goes to the selected file and icon1 to the unselected one, and
                        // unknown types add nothing. Tab indices follow the type, not the case
                        // order: sy 0, sp 1, yp 2, sq 3, fw 4.
                        switch (navigationsBean.getType()) {
                            case "sy"://首页
                                fileStringMap.put(tab0SelectFile, navigationsBean.getIcon0());
                                fileStringMap.put(tab0UnselectFile, navigationsBean.getIcon1());
                                break;
                            case "yp"://约拍
                                fileStringMap.put(tab2SelectFile, navigationsBean.getIcon0());
                                fileStringMap.put(tab2UnselectFile, navigationsBean.getIcon1());
                                break;
                            case "sp"://视频
                                fileStringMap.put(tab1SelectFile, navigationsBean.getIcon0());
                                fileStringMap.put(tab1UnselectFile, navigationsBean.getIcon1());
                                break;
                            case "fw"://发文
                                fileStringMap.put(tab4SelectFile, navigationsBean.getIcon0());
                                fileStringMap.put(tab4UnselectFile, navigationsBean.getIcon1());
                                break;
                            case "sq"://社区
                                fileStringMap.put(tab3SelectFile, navigationsBean.getIcon0());
                                fileStringMap.put(tab3UnselectFile, navigationsBean.getIcon1());
                                break;
                        }
                    }
                }

                // Shared counter of finished entries. An AtomicInteger is used because each
                // download has its own callback and these may run on different threads.
                final AtomicInteger integer = new AtomicInteger();
                final Set<Map.Entry<File, String>> fileEntries = fileStringMap.entrySet();
                for (final Map.Entry<File, String> fileEntry : fileEntries) {
                    final File key = fileEntry.getKey();
                    final File filetemp = new File(key.getParent(), key.getName() + "_temp");
                    String iconUrl = fileEntry.getValue();
                    // An empty theme icon URL is not requested but is still counted, so the total
                    // can still reach the map size. If this is the last entry counted, the finish
                    // step runs from here instead of from a download callback.
                    if (key.equals(themeIconFile) && TextUtils.isEmpty(iconUrl)) {
                        integer.getAndIncrement();
                        if (integer.get() == fileEntries.size()) {
                            onFilesDownloadSuccess(themeConfigsResult, fileEntries);
                        }
                        continue;
                    }
                    OkHttpUtils.get().url(iconUrl).build().execute(new FileCallBack(filetemp.getParent(), filetemp.getName()) {
                        @Override
                        public void onResponse(File response, int id) {
                        }

                        @Override
                        public File parseNetworkResponse(Response response, int id) throws Exception {
                            // Counts only when the saved file exists; a failed download goes to
                            // onError and adds nothing. In that case the count stops short of the
                            // size and no temp file is copied or config saved during this request.
                            // Example: with 13 entries and one failure, the counter ends at 12.
                            File file = super.parseNetworkResponse(response, id);
                            if (file != null && file.exists()) {
                                integer.getAndIncrement();
                            }
                            // Checked after every response, so the finish step runs from whichever
                            // callback brings the count up to the size.
                            if (integer.get() == fileEntries.size()) {
                                onFilesDownloadSuccess(themeConfigsResult, fileEntries);
                            }
                            return file;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (filetemp.exists()) {
                                filetemp.delete();
                            }
                        }
                    });
                }
            }

            // Copies each _temp file over its final name without checking copyFile's result. It
            // then records the config as downloaded and persists it as JSON for
            // readThemeConfigsLocal.
            private void onFilesDownloadSuccess(ThemeConfigs.ResultBean themeConfigsResult, Set<Map.Entry<File, String>> fileEntries) {
                for (Map.Entry<File, String> fileEntry : fileEntries) {
                    File key = fileEntry.getKey();
                    FileUtils.copyFile(new File(key.getParent(), key.getName() + "_temp"), key);
                }
                themeConfigsLocal = themeConfigsResult;
                themeConfigsLocal.setDownloaded(true);
                writeAppThemeInfo(GSON.toJson(themeConfigsResult));
                LogUtils.i("requestThemeConfig", "onFilesDownloadSuccess");
            }

        });
    }

    /**
     * 请求首页模块图片
     */
    public static void requestModulePics() {
        // Fetches the home-module picture list. Parsing, caching and observer notification all
        // happen inside parseNetworkResponse.
        OkHttpUtils.get().url(Constant.BASE_GW + "/autoconfig/appconfig/apppic?tenantId=moment&appId=1156109520401993728").build().execute(new StringCallback() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws IOException {
                String result = super.parseNetworkResponse(response, id);
                LogUtils.str("requestModulePics", result);
                try {
                    ModulePics modulePics = GSON.toObject(result, ModulePics.class);
                    if (modulePics.getCode() == 0) {
                        List<ModulePics.ResultBean> resultBeen = modulePics.getResult();
                        // Contents are replaced in place, so observers and other holders of
                        // modulePicList keep seeing the same list object.
                        if (!modulePicList.isEmpty())
                            modulePicList.clear();
                        modulePicList.addAll(resultBeen);
                        // Writes the whole raw response rather than just the result list, because
                        // readModulePics parses it back as a full ModulePics object.
                        writeModulePics(result);
                        applyModulePics();
                    }
                } catch (Exception e) {
                    LogUtils.i("requestModulePics", "/autoconfig/appconfig/apppic?tenantId=moment&appId=1156109520401993728" + e.getMessage());
                }
                return result;
            }

            @Override
            public void onResponse(String response, int id) {

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.i("requestModulePics", e.getMessage());
            }
        });
    }

    /**
     * 应用模块图片
     */
    public static void applyModulePics() {
        // Calls each observer in registration order, passing null for both arguments.
        for (Observer observer : modulePicObservers) {
            observer.update(null, null);
        }
    }

    //主题配置信息文件
    public static void writeAppThemeInfo(String themeInfo) {
        FileUtils.ensureConfigDir();
        File file = new File(Constant.File.CONFIG_DIR, "themeconfig.txt");
        // Append is false, so each call replaces the whole file. getBytes uses the platform
        // default charset, the same one InputStreamReader uses in the read methods.
        try (FileOutputStream outStream = new FileOutputStream(file, false)) {
            outStream.write(themeInfo.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //首页模块图片配置信息文件
    public static void writeModulePics(String themeInfo) {
        FileUtils.ensureConfigDir();
        File file = new File(Constant.File.CONFIG_DIR, "modulepics.txt");
        // Replaces modulepics.txt with the raw ModulePics response JSON.
        try (FileOutputStream outStream = new FileOutputStream(file, false)) {
            outStream.write(themeInfo.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void writeAppLauncherInfo(String launchInfo) {
        FileUtils.ensureConfigDir();
        File file = new File(Constant.File.CONFIG_DIR, "launchconfig.txt");
        try (FileOutputStream outStream = new FileOutputStream(file, false)) {
            // Replaces launchconfig.txt with a serialized LaunchPage.ResultBean, the form
            // readLaunchConfigsLocal parses.
            outStream.write(launchInfo.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取本地启动页配置，图片文件不存在或解析失败时删除配置
     */
    public static void readLaunchConfigsLocal() {
        FileUtils.ensureConfigDir();
        File file = new File(Constant.File.CONFIG_DIR, "launchconfig.txt");

        // A missing file returns early and leaves launchConfigsLocal as it was.
        if (!file.exists()) return;
        // 读文件
        BufferedReader reader = null;

        StringBuilder content = new StringBuilder(1024);
        try {
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(file)));
            String line;
            // readLine drops the line breaks, and the lines are joined with nothing between them
            // before parsing.
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
            String localConfigs = content.toString();
            if (!TextUtils.isEmpty(localConfigs)) {
                LogUtils.i("readLaunchConfigsLocal", localConfigs);
                try {
                    LaunchPage.ResultBean launchPage = GSON.toObject(localConfigs, LaunchPage.ResultBean.class);
                    // Adopts the cached config only when imgFileExisit reports true. Otherwise, or
                    // when parsing throws, launchconfig.txt is deleted and launchConfigsLocal
                    // stays unset, so the next requestLaunchConfig takes the download branch.
                    if(launchPage.imgFileExisit()){
                        launchConfigsLocal = launchPage;
                    }else {
                        deleteLaunchConfig();
                    }

                } catch (Exception e) {
                    deleteLaunchConfig();
                }

            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // 关闭stream
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取本地主题配置，解析失败时删除配置
     */
    public static void readThemeConfigsLocal() {
        FileUtils.ensureConfigDir();
        File file = new File(Constant.File.CONFIG_DIR, "themeconfig.txt");

        if (!file.exists()) return;
        // 读文件
        BufferedReader reader = null;

        StringBuilder content = new StringBuilder(1024);
        try {
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(file)));
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
            String localConfigs = content.toString();
            if (!TextUtils.isEmpty(localConfigs)) {
                LogUtils.i("readThemeConfigsLocal", localConfigs);
                try {
                    // Unlike the launch config, no image files are checked here; only a parse
                    // exception deletes themeconfig.txt.
                    themeConfigsLocal = GSON.toObject(localConfigs, ThemeConfigs.ResultBean.class);
                } catch (Exception e) {
                    deleteThemeConfig();
                }

            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // 关闭stream
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取本地首页模块图片配置，解析失败时删除配置
     */
    public static void readModulePics() {
        FileUtils.ensureConfigDir();
        File file = new File(Constant.File.CONFIG_DIR, "modulepics.txt");

        if (!file.exists()) return;
        // 读文件
        BufferedReader reader = null;

        StringBuilder content = new StringBuilder(1024);
        try {
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(file)));
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
            String localConfigs = content.toString();
            if (!TextUtils.isEmpty(localConfigs)) {
                LogUtils.i("readModulePics", localConfigs);
                try {
                    ModulePics modulePics = GSON.toObject(localConfigs, ModulePics.class);
                    List<ModulePics.ResultBean> resultBeen = modulePics.getResult();
                    // A null result leaves the current list as it was. Unlike requestModulePics,
                    // this path does not call applyModulePics.
                    if (resultBeen != null) {
                        modulePicList.clear();
                        modulePicList.addAll(modulePics.getResult());
                    }
                } catch (Exception e) {
                    deleteModulePics();
                }

            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // 关闭stream
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //删除主题配置
    public static void deleteThemeConfig() {
        // Unlike the write and read methods, this does not call ensureConfigDir, since it only
        // removes a file that already exists.
        File file = new File(Constant.File.CONFIG_DIR, "themeconfig.txt");

        if (file.exists()) {
            file.delete();
        }
    }

    //删除首页图片配置
    public static void deleteModulePics() {
        File file = new File(Constant.File.CONFIG_DIR, "modulepics.txt");

        if (file.exists()) {
            file.delete();
        }
    }

    //删除启动页配置
    public static void deleteLaunchConfig() {
        File file = new File(Constant.File.CONFIG_DIR, "launchconfig.txt");

        if (file.exists()) {
            file.delete();
        }
    }

    public interface OnConfigLoadedListener {
        void onLoaded();
    }
}
