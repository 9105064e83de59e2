/*
 * Unzips assets from an Android AssetManager into one directory per asset under a root, and reads
 * the extracted resources' conf.xml files into one JSON config. An asset is only unzipped again
 * when the md5 text stored in its directory's .md5sum file differs from the checksum FUN computes
 * for the asset. The new checksum is written only after the unzip succeeds, so an unzip that fails
 * leaves the asset to be extracted again on the next call. Extraction reports failure as a message
 * string and success as null, and passes progress through ExtractHint. Config loading logs errors
 * and returns null.
 */
package com.lanvatia.aiengine;

import android.content.res.AssetManager;

import com.lanvatia.aiengine.inner.AILog;
import com.lanvatia.aiengine.inner.BaseException;
import com.lanvatia.aiengine.inner.FUN;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ResTool {
    /**
     * Receives progress as a fraction, where 1 means done; the array overload maps each asset's
     * own 0..1 progress into that asset's share of the whole batch.
     */
    public interface ExtractHint {
        void onProgress(float progress);
    }

    /**
     * Assets are extracted in array order, and the first failure returns its message at once.
     * Assets already handled stay on disk, and later ones are not tried.
     */
    public static String extract(AssetManager assetMng, String[] assetNames, File targetRoot, ExtractHint hint) {
        if (assetMng == null)
            return "extract fail: 'assetMng is null";
        if (targetRoot == null)
            return "extract fail: 'targetRoot' is null";
        // An empty list counts as finished, so the hint still gets 1 and the caller sees success.
        if (assetNames == null || assetNames.length == 0) {
            if (hint != null) hint.onProgress(1f);
            return null;
        }
        if (!targetRoot.exists()) {
            boolean done = targetRoot.mkdirs();
            if (!done) {
                return "extract fail: create 'targetRoot' directory fail: " + targetRoot.getAbsolutePath();
            }
        } else if (targetRoot.isFile()) {
            return "extract fail: 'targetRoot' is a file: " + targetRoot.getAbsolutePath();
        } else {
            if (!targetRoot.canWrite())
                return "extract fail: 'targetRoot' can't be write: " + targetRoot.getAbsolutePath();
            if (!targetRoot.canRead())
                return "extract fail: 'targetRoot' can't be read: " + targetRoot.getAbsolutePath();
        }
        final int assetCnt = assetNames.length;
        for (int i=0; i < assetCnt; ++i) {
            String assetName = assetNames[i];
            if (assetName != null)
                assetName = assetName.trim();
            // Null or blank names are skipped, but progress still moves past their share so the
            // total can reach 1.
            if (assetName == null || assetName.isEmpty()) {
                if (hint != null) hint.onProgress((float)(i + 1) / assetCnt);
                continue;
            }
            // The loop index is copied to a final local so the anonymous hint below can capture
            // it.
            final int _i = i;
            String ret = extract(assetMng, assetName, targetRoot, new ExtractHint() {
                @Override
                public void onProgress(float progress) {
                    // Example: with 4 assets, index 1 at inner progress 0.5 reports (1 + 0.5) / 4
                    // = 0.375.
                    if (hint != null) hint.onProgress((float)(_i + progress) / assetCnt);
                }
            });
            if (ret != null) {
                return ret;
            }
        }
        return null;
    }

    /**
     * The asset is unpacked into targetRoot/<base name from FUN.fileBaseName>. The steps run in
     * order: compute the checksum, compare it with .md5sum, unzip, then record the checksum. Each
     * failure returns a message, and null means success.
     */
    public static String extract(AssetManager assetMng, String assetName, File targetRoot, ExtractHint hint) {
        if (assetMng == null) {
            return "extract fail: 'assetMng' is null";
        }
        if (assetName == null) {
            return "extract fail: 'assetName' is null'";
        }
        if (targetRoot == null) {
            return "extract fail: 'targetRoot' is null";
        }
        if (!targetRoot.exists()) {
            boolean done = targetRoot.mkdirs();
            if (!done) {
                return "extract fail: create 'targetRoot' directory fail: " + targetRoot.getAbsolutePath();
            }
        } else {
            if (targetRoot.isFile())
                return "extract fail: 'targetRoot' is a file: " + targetRoot.getAbsolutePath();
            if (!targetRoot.canWrite())
                return "extract fail: 'targetRoot' can't be write: " + targetRoot.getAbsolutePath();
            if (!targetRoot.canRead())
                return "extract fail: 'targetRoot' can't be read: " + targetRoot.getAbsolutePath();
        }
        String baseName = FUN.fileBaseName(assetName);
        // An empty base name would make targetDir the root itself, so such an asset is refused.
        if (baseName.isEmpty()) {
            return "extract fail: invalid asset: " + assetName;
        }
        File targetDir = new File(targetRoot, baseName);
        File md5Sum = new File(targetDir, ".md5sum");
        String newMd5Text;
        try {
            newMd5Text = FUN.md5sumOfAsset(assetMng, assetName);
            boolean needExtract = _checkNeedExtract(targetDir, md5Sum, newMd5Text);
            if (!needExtract) {
                // Already up to date, so progress jumps straight to complete without unzipping.
                if (hint != null) hint.onProgress(1f);
                return null;
            }
        } catch (BaseException e) {
            return "extract fail: " + e.getMessage();
        }
        try {
            FUN.unzipAsset(assetMng, assetName, targetDir, new FUN.UnzipHint() {
                @Override
                public void onProgress(float progress) {
                    if (hint != null) hint.onProgress(progress);
                }
            });
        } catch (BaseException e) {
            return "extract fail: " + e.getMessage();
        }
        try {
            // Written last, so the stored checksum only ever follows a successful unzip. If this
            // write fails, the next call sees no match and extracts again.
            FUN.saveStringFile(md5Sum, newMd5Text);
        } catch (IOException e) {
            return "extract fail: " + e.getMessage();
        }
        return null;
    }

    /**
     * Returns false only when targetDir is a directory, .md5sum is a regular file, and its text
     * equals the new checksum. A .md5sum that is a directory is deleted, and extraction goes
     * ahead. A read error becomes a BaseException.
     */
    private static boolean _checkNeedExtract(File targetDir, File mdSum, String newMd5sum) throws BaseException {
        boolean needExtract = true;
        if (targetDir.exists()) {
            if (targetDir.isDirectory()) {
                if (mdSum.exists()) {
                    if (!mdSum.isDirectory()) {
                        try {
                            String oldMd5sum = FUN.readStringFile(mdSum);
                            if (oldMd5sum.equals(newMd5sum))
                                needExtract = false;
                        } catch (IOException e) {
                            throw new BaseException("file read fail: " + mdSum.toString(), e);
                        }
                    } else {
                        FUN.deleteFileRecursive(mdSum);
                    }
                }
            }
        }
        return needExtract;
    }

    /**
     * Returns the absolute path of the first entry ending in ".bin" inside resRoot/resName, or
     * null for any bad argument, missing directory or no match. File.listFiles has no set order,
     * so with several .bin files it is not defined which one is picked.
     */
    public static String getVadResPath(File resRoot, String resName) {
        if (resRoot == null)
            return null;
        if (!resRoot.isDirectory())
            return null;
        if (resName == null)
            return null;
        resName = resName.trim();
        if (resName.isEmpty())
            return null;
        File resDir = new File(resRoot, resName);
        if (!resDir.exists())
            return null;
        if (!resDir.isDirectory())
            return null;
        File[] files = resDir.listFiles();
        if (files == null)
            return null;
        for (File f : files) {
            if (f.getName().endsWith(".bin"))
                return f.getAbsolutePath();
        }
        return null;
    }

    /**
     * Alias kept for existing callers, with the same behaviour as loadNativeCfg.
     */
    @Deprecated
    public static JSONObject loadNativeCfgJson(File resRoot, String[] resNames) {
        return loadNativeCfg(resRoot, resNames);
    }

    /**
     * Turns every JSON or IO failure into a log line and a null result, so callers test for null
     * instead of catching.
     */
    public static JSONObject loadNativeCfg(File resRoot, String[] resNames) {
        try {
            return _loadNativeCfgJson(resRoot, resNames);
        } catch (JSONException e) {
            AILog.e("lanvatia", "_loadNativeCfgJson(): JSONException " + e.getMessage());
            return null;
        } catch (IOException e) {
            AILog.e("lanvatia", "_loadNativeCfgJson(): IOException " + e.getMessage());
            return null;
        }
    }

    /**
     * Builds {"enable":1, <root tag>: {"resDirPath":..., "reslm":...}, ...} from each named
     * resource directory that holds a file whose path ends in conf.xml. Null, blank or
     * non-directory names are skipped without error. Only a null or non-directory resRoot, or null
     * resNames, throws.
     */
    private static JSONObject _loadNativeCfgJson(File resRoot, String[] resNames) throws IOException, JSONException {
        if (resRoot == null) {
            throw new IOException("'resRoot' is null");
        }
        if (!resRoot.isDirectory()) {
            throw new IOException("'resRoot' not a dir: " + resRoot.toString());
        }
        if (resNames == null) {
            throw new IOException("'resNames' is null");
        }
        JSONObject ret = new JSONObject();
        ret.put("enable", 1);
        for (String resName : resNames) {
            if (resName != null) {
                resName = resName.trim();
            } else {
                continue;
            }
            if (resName.isEmpty())
                continue;
            File resDir = new File(resRoot, resName);
            if (!resDir.isDirectory())
                continue;
            File[] resFiles = resDir.listFiles();
            if (resFiles == null) {
                continue;
            }
            String resType = null;
            String resBin = null;
            String resLm = null;
            for (int i=0; i < resFiles.length; ++i) {
                File f = resFiles[i];
                // This is a suffix test, so a name such as asr_conf.xml matches as well as
                // conf.xml.
                if (!f.getAbsolutePath().endsWith("conf.xml"))
                    continue;
                // found conf file:
                try {
                    File confFile = f;
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    // do not expand entity references from the config file
                    factory.setExpandEntityReferences(false);
                    org.w3c.dom.Document doc;
                    try (FileInputStream in = new FileInputStream(confFile)) {
                        doc = factory.newDocumentBuilder().parse(in);
                    }
                    // The document's root element is taken as the root, and its tag name becomes
                    // the key in the result.
                    Node node = doc.getDocumentElement();
                    // Only the root element's direct children are read. If "bin" or "lm" appears
                    // more than once, the last one wins.
                    if (node != null) {
                        // 资源类型
                        resType = node.getNodeName();
                        NodeList nList = node.getChildNodes();
                        if (nList != null) {
                            for (int j=0; j < nList.getLength(); ++j) {
                                Node node2 = nList.item(j);
                                if (node2 != null) {
                                    if (node2.getNodeName().equals("bin")) {
                                        resBin = node2.getTextContent();
                                    } else if (node2.getNodeName().equals("lm")) {
                                        resLm = node2.getTextContent();
                                    }
                                }
                            }
                        }
                    }
                } catch (ParserConfigurationException e) {
                    AILog.e("lanvatia", "xml parse: " + e.getMessage());
                } catch (SAXException e) {
                    AILog.e("lanvatia", "xml parse: " + e.getMessage());
                } catch (IOException e) {
                    AILog.e("lanvatia", "xml parse: " + e.getMessage());
                }
                // A parse error is only logged, and an entry is added only when a root tag name
                // was obtained.
                if (resType != null) {
                    JSONObject cfg = new JSONObject();
                    if (resBin != null) {
                        // Text content is used as is, with no trimming. Example: for resDir
                        // /data/res/asr, either "model.bin" or "/model.bin" gives
                        // /data/res/asr/model.bin.
                        if (resBin.startsWith("/")) {
                            cfg.put("resDirPath", resDir.getAbsolutePath() + resBin);
                        } else {
                            cfg.put("resDirPath", resDir.getAbsolutePath() + File.separator + resBin);
                        }
                    }
                    if (resLm != null) {
                        if (resLm.startsWith("/")) {
                            cfg.put("reslm", resDir.getAbsolutePath() + resLm);
                        } else {
                            cfg.put("reslm", resDir.getAbsolutePath() + File.separator + resLm);
                        }
                    }
                    // JSONObject.put replaces an existing key, so a later resource with the same
                    // root tag overwrites an earlier one.
                    ret.put(resType, cfg);
                }
            }
        }
        return ret;
    }
}
