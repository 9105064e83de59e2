/*
 * Prepares on-disk resources for the native engine. extract unpacks zip assets from the
 * AssetManager into one directory per asset, skipping any whose stored .md5sum still matches the
 * asset's checksum, and reports progress as a fraction through ExtractHint; failures come back as
 * message strings and success as null. getVadResPath and loadNativeCfg then look inside extracted
 * directories: the first finds a .bin file, the second reads conf.xml files into a JSON map keyed
 * by core type with absolute resource paths.
 */
package com.lanvatia.aiengine4;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ResTool {

    /**
     * Extraction is needed when the target directory is missing or not a directory, the checksum
     * file is missing, the checksum path is a directory (removed first), or the stored text
     * differs from md5. A read failure is thrown, not treated as a mismatch.
     */
    private static boolean _checkNeedExtract(File targetDir, File md5File, String md5) throws AgnException {
        if (!targetDir.exists() || !targetDir.isDirectory()) {
            return true;
        }
        if (!md5File.exists()) {
            return true;
        }
        if (md5File.isDirectory()) {
            Util.deleteFileRecursive(md5File);
            return true;
        }
        String md5sum = null;
        try {
            md5sum = Util.readStringFile(md5File);
        } catch (IOException e) {
            throw new AgnException("file read fail: " + md5File + ": " + e.getMessage());
        }
        return !md5sum.equals(md5);
    }

    /**
     * Maps a per-asset rate onto the whole list: with 4 assets, step 1 at rate 0.5 reports (1 +
     * 0.5) / 4 = 0.375.
     */
    private static void reportStepBody(ExtractHint hint, int step, int total, float rate) {
        if (hint != null) {
            hint.onProgress(((float)step + rate) / (float)total);
        }
    }

    /**
     * Passes the fraction through unchanged; a null hint is allowed here and in the step variant.
     */
    private static void reportFractionBody(ExtractHint hint, float fraction) {
        if (hint != null) {
            hint.onProgress(fraction);
        }
    }

    /**
     * Extracts each asset in order and stops at the first error, leaving earlier assets extracted.
     * A null or empty list only reports 1.0 and succeeds.
     */
    public static String extract(AssetManager assetMng, String[] assets, File targetRoot,
            ExtractHint hint) {
        if (assetMng == null) {
            return "extract fail: 'assetMng is null";
        }
        if (targetRoot == null) {
            return "extract fail: 'targetRoot' is null";
        }
        if (assets != null && assets.length != 0) {
            if (!targetRoot.exists()) {
                if (!targetRoot.mkdirs()) {
                    return "extract fail: create 'targetRoot' directory fail: " + targetRoot;
                }
            } else {
                if (targetRoot.isFile()) {
                    return "extract fail: 'targetRoot' is a file: " + targetRoot;
                }
                if (!targetRoot.canWrite()) {
                    return "extract fail: 'targetRoot' can't be write: " + targetRoot;
                }
                if (!targetRoot.canRead()) {
                    return "extract fail: 'targetRoot' can't be read: " + targetRoot;
                }
            }

            int total = assets.length;
            for (int i = 0; i < assets.length; ++i) {
                String assetName = assets[i];
                if (assetName != null) {
                    assetName = assetName.trim();
                }
                // Blank entries are skipped but still count as a finished step: the second of 4
                // reports 2 / 4 = 0.5.
                if (assetName == null || assetName.isEmpty()) {
                    if (hint != null) {
                        hint.onProgress((float)(i + 1) / total);
                    }
                    continue;
                }
                final int index = i;
                // The per-asset hint rescales that asset's 0 to 1 progress into its slice of the
                // total; when the asset is already up to date its 1.0 becomes (index + 1) / total.
                String err = extract(
                    assetMng, assetName, targetRoot, rate -> reportStepBody(hint, index, total, rate)
                );
                if (err != null) {
                    return err;
                }
            }
            return null;
        } else {
            reportFractionBody(hint, 1.0f);
            return null;
        }
    }

    /**
     * Unpacks one asset into a directory under targetRoot named by Util.fileBaseName of the asset.
     * Returns null on success or when that directory already matches the asset's checksum,
     * otherwise an error message; exceptions become messages and are not thrown.
     */
    public static String extract(AssetManager assetMng, String asset, File targetRoot,
            ExtractHint hint) {
        if (assetMng == null) {
            return "extract fail: 'assetMng' is null";
        }
        if (asset == null) {
            return "extract fail: 'assetName' is null'";
        }
        if (targetRoot == null) {
            return "extract fail: 'targetRoot' is null";
        }

        // The root is created when absent; an existing one must be a readable, writable directory.
        if (!targetRoot.exists()) {
            if (!targetRoot.mkdirs()) {
                return "extract fail: create 'targetRoot' directory fail: " + targetRoot;
            }
        } else {
            if (targetRoot.isFile()) {
                return "extract fail: 'targetRoot' is a file: " + targetRoot;
            }
            if (!targetRoot.canWrite()) {
                return "extract fail: 'targetRoot' can't be write: " + targetRoot;
            }
            if (!targetRoot.canRead()) {
                return "extract fail: 'targetRoot' can't be read: " + targetRoot;
            }
        }

        String baseName = Util.fileBaseName(asset);
        if (baseName.isEmpty()) {
            return "extract fail: invalid asset: " + asset;
        }
        File targetDir = new File(targetRoot, baseName);
        File md5File = new File(targetDir, ".md5sum");

        // md5
        String md5sum = null;
        // The checksum of the asset is compared with the one saved by an earlier run; a match
        // reports full progress and skips unzipping.
        try {
            md5sum = Util.md5sumOfAsset(assetMng, asset);
            if (!_checkNeedExtract(targetDir, md5File, md5sum)) {
                if (hint != null) {
                    hint.onProgress(1.0f);
                }
                return null;
            }
        } catch (AgnException ex) {
            return "extract fail: " + ex.getMessage();
        }

        // unzip
        try {
            // Unzip progress goes straight to the hint, so in a list call it is rescaled by the
            // caller's step mapping.
            Util.unzipAsset(assetMng, asset, targetDir, rate -> reportFractionBody(hint, rate));
        } catch (AgnException ex) {
            return "extract fail: " + ex.getMessage();
        }
        // The checksum is written only after unzipping succeeds, so a failed unzip leaves no match
        // and the next call extracts again.
        try {
            Util.saveStringFile(md5File, md5sum);
        } catch (IOException ex) {
            return "extract fail: " + ex.getMessage();
        }
        return null;
    }

    /**
     * Returns the absolute path of the first file ending in .bin that listFiles returns under
     * resRoot/resName, or null when an argument is missing or blank, a directory is absent,
     * listing fails or no such file exists. File.listFiles fixes no order, so with several .bin
     * files which one is chosen is not defined.
     */
    public static String getVadResPath(File resRoot, String resName) {
        if (resRoot == null) {
            return null;
        }
        if (!resRoot.isDirectory()) {
            return null;
        }
        if (resName == null) {
            return null;
        }
        resName = resName.trim();
        if (resName.isEmpty()) {
            return null;
        }
        File resDir = new File(resRoot, resName);
        if (!resDir.exists()) {
            return null;
        }
        if (!resDir.isDirectory()) {
            return null;
        }
        File[] files = resDir.listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            if (file.getName().endsWith(".bin")) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * For each named directory under resRoot, parses every file whose path ends in conf.xml. The
     * root element name becomes the core type key and the bin and lm child texts become absolute
     * paths under that directory. A null root, a non-directory root or a null name array throws;
     * blank names and missing directories are skipped.
     */
    private static JSONObject _loadNativeCfgJson(File resRoot, String[] resNames) throws IOException, JSONException {
        if (resRoot == null) {
            throw new IOException("'resRoot' is null");
        }
        if (!resRoot.isDirectory()) {
            throw new IOException("'resRoot' not a dir: " + resRoot);
        }
        if (resNames == null) {
            throw new IOException("'resNames' is null");
        }
        JSONObject result = new JSONObject();
        for (String name: resNames) {
            if (name == null) {
                continue;
            }
            name = name.trim();
            if (name.isEmpty()) {
                continue;
            }
            File resDir = new File(resRoot, name);
            if (!resDir.isDirectory()) {
                continue;
            }
            File[] files = resDir.listFiles();
            if (files == null) {
                continue;
            }
            // values carry over between the conf.xml files of one resource directory
            String coreType = null;
            String bin = null;
            String lm = null;
            for (File file: files) {
                if (!file.getAbsolutePath().endsWith("conf.xml")) {
                    continue;
                }
                // A parse failure is only logged; the entry below is still written if an earlier
                // file of the same directory set coreType.
                try (FileInputStream in = new FileInputStream(file)) {
                    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .parse(in);
                    Node root = doc.getDocumentElement();
                    if (root != null) {
                        coreType = root.getNodeName();
                        NodeList children = root.getChildNodes();
                        if (children != null) {
                            for (int i = 0; i < children.getLength(); i++) {
                                Node child = children.item(i);
                                if (child == null) {
                                    continue;
                                }
                                if (child.getNodeName().equals("bin")) {
                                    bin = child.getTextContent();
                                } else if (child.getNodeName().equals("lm")) {
                                    lm = child.getTextContent();
                                }
                            }
                        }
                    }
                } catch (ParserConfigurationException | SAXException | IOException ex) {
                    AILog.e("ChivoxAIEngine4", "xml parse: " + ex.getMessage());
                }

                if (coreType == null) {
                    continue;
                }
                JSONObject one = new JSONObject();
                if (bin != null) {
                    // A leading slash already separates the parts: resDir /r/eng with bin eng.bin
                    // gives /r/eng/eng.bin, and with /eng.bin gives the same.
                    if (bin.startsWith("/")) {
                        one.put("resDirPath", resDir.getAbsolutePath() + bin);
                    } else {
                        one.put("resDirPath", resDir.getAbsolutePath() + File.separator + bin);
                    }
                }
                if (lm != null) {
                    if (lm.startsWith("/")) {
                        one.put("reslm", resDir.getAbsolutePath() + lm);
                    } else {
                        one.put("reslm", resDir.getAbsolutePath() + File.separator + lm);
                    }
                }
                // A later file with the same root element name replaces the earlier entry.
                result.put(coreType, one);
            }
        }
        return result;
    }

    /**
     * Returns null instead of throwing when the arguments are unusable or JSON building fails; the
     * cause is logged.
     */
    public static JSONObject loadNativeCfg(File resRoot, String[] resNames) {
        try {
            return _loadNativeCfgJson(resRoot, resNames);
        } catch (JSONException ex) {
            AILog.e("ChivoxAIEngine4", "_loadNativeCfgJson(): JSONException " + ex.getMessage());
        } catch (IOException ex) {
            AILog.e("ChivoxAIEngine4", "_loadNativeCfgJson(): IOException " + ex.getMessage());
        }
        return null;
    }

    /**
     * Receives progress as a fraction where 1.0 means done.
     */
    public interface ExtractHint {
        void onProgress(float rate);
    }

    /**
     * Package-level access to the unscaled progress report.
     */
    static void reportProgressFraction(ExtractHint hint, float fraction) {
        reportFractionBody(hint, fraction);
    }
}
