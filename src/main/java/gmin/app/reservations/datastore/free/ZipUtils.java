/*
 * Packs named files from one directory into a zip together with a generated info.dat timestamp,
 * and extracts archives either in full or just their info.dat entry. zipFiles writes info.dat into
 * the directory, adds the listed files and then info.dat through addToZip, which recurses into
 * subdirectories, and deletes the temporary info.dat afterwards. unzip in MODE_FILTERED stops
 * after writing info.dat, while MODE_DIRECTORIES also recreates directory entries. Failures are
 * logged or printed, never rethrown.
 */
package gmin.app.reservations.datastore.free;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * unzip compares its mode argument against these two values; they are plain static ints, not
     * final.
     */
    public static int MODE_FILTERED    = 1;
    public static int MODE_DIRECTORIES = 2;

    /**
     * File names are resolved relative to directory, and the archive itself is written into that
     * same directory.
     */
    public static void zipFiles(String directory, String zipFile, String[] files) {
        try {

            Date now = new Date();
            String infoText = "";

            // write to info.dat first
            for (int i = 0; i < 1; i++)
                infoText = infoText + String.format("%tY%tm%td-%tH%tM", now, now, now, now, now) + "\n";

            FileOutputStream out = new FileOutputStream(directory + File.separator + "info.dat");
            out.write(infoText.getBytes());
            out.flush();
            out.close();

            FileOutputStream fos = new FileOutputStream(directory + File.separator + zipFile);
            ZipOutputStream zos = new ZipOutputStream(fos);
            try {
            // STORED equals 0, so as a level it means no compression; entries are still written
            // with the deflate method.
            zos.setLevel(ZipOutputStream.STORED);

            for (String fileName : files)
                addToZip(zos, new File(directory + File.separator + fileName), "");

            File infoFile = new File(directory + File.separator + "info.dat");

            addToZip(zos, infoFile, "");
            // info.dat is deleted once it has been copied into the archive, so only the archive
            // holds it.
            infoFile.delete();

            //close the ZIP file
            zos.flush();
            } finally {
                // The nested finally still flushes and closes fos if zos.close() throws.
                try {
                    zos.close();
                } finally {
                    fos.flush();
                    fos.close();
                }
            }

        } catch (Exception e) {
            // Any failure only logs its message; the caller gets no signal and may be left with a
            // partial archive.
            Log.e("", e.getMessage());
        }
    }

    /**
     * Skips null or missing files, recurses into directories with the growing path prefix, and
     * logs an IOException instead of propagating it.
     */
    public static void addToZip(ZipOutputStream zos, File file, String dirName) {
        try {
            if (file == null || !file.exists())
                return;

            String zipEntryName = file.getName();
            // E.g. dirName "a" and file "b.txt" give the entry "a/b.txt"; a subfolder "sub" inside
            // "a" then passes "a/sub" down to its children.
            if (dirName != null && !dirName.isEmpty())
                zipEntryName = dirName + "/" + file.getName();

            if (!file.isDirectory()) {
                byte[] buffer = new byte[1024];
                FileInputStream fis = new FileInputStream(file);
                try {

                zos.putNextEntry(new ZipEntry(zipEntryName));

                int length;
                // Copies in 1 KB chunks until read returns -1 at end of file.
                while ((length = fis.read(buffer)) > 0)
                    zos.write(buffer, 0, length);

                zos.closeEntry();
                } finally {
                    fis.close();
                }
            } else {
                // Directories get no entry of their own, so an empty directory does not appear in
                // the archive.
                File[] list = file.listFiles();

                for (File f : list)
                    addToZip(zos, f, zipEntryName);
            }
        }
        catch (IOException e) {
            Log.e("", e.getMessage());
        }
    }

    /**
     * Returns true once the entry loop ends without an exception, and false on any exception.
     */
    public static boolean unzip(String zipFile, String location, int mode) {
        byte[] buffer = new byte[16384];

        try {
            File folder = new File(location);
            // Only MODE_DIRECTORIES creates the root here; in filtered mode, the later mkdirs on
            // each file's parent creates it as needed.
            if (mode == MODE_DIRECTORIES && !folder.exists())
                folder.mkdirs();

            FileInputStream fin    = new FileInputStream(zipFile);
            ZipInputStream  zis    = new ZipInputStream(fin);
            try {
            ZipEntry        ze     = zis.getNextEntry();
            String          zeName = "";

            while (ze != null) {
                // In filtered mode, directory entries fall through to the else branch and are
                // skipped there unless they are named info.dat.
                if (mode == MODE_DIRECTORIES && ze.isDirectory()) {
                    new File(location + File.separator + ze.getName()).mkdir();
                }
                else {
                    zeName = ze.getName();

                    // Filtered mode writes nothing except the entry named exactly info.dat at the
                    // archive root.
                    if (mode == MODE_FILTERED && !zeName.equals("info.dat"))
                    {
                        ze = zis.getNextEntry();
                        continue;
                    }

                    File file = new File(location + File.separator + zeName);

                    // E.g. with location "/data/out", an entry "../x" resolves to "/data/x", fails
                    // the prefix test and is skipped.
                    String dir = file.getCanonicalPath();
                    // skip entries that would resolve outside the target folder
                    if (!dir.startsWith(new File(location).getCanonicalPath() + File.separator)) {
                        ze = zis.getNextEntry();
                        continue;
                    }
                    // The canonical path is split at its last "/" into file name and parent
                    // directory, and the parent is created before the file is written.
                    zeName = dir.substring(dir.lastIndexOf("/")+1);
                    dir = dir.substring(0,dir.lastIndexOf("/"));

                    new File(dir).mkdirs();
                    file = new File(dir,zeName);
                    file.createNewFile();

                    FileOutputStream fileoutputstream = new FileOutputStream(file);
                    try {
                    int n;
                    // Reads the current entry until ZipInputStream reports its end, then the loop
                    // moves to the next entry.
                    while ((n = zis.read(buffer)) > 0) {
                        fileoutputstream.write(buffer, 0, n);
                    }
                    } finally {
                        fileoutputstream.close();
                    }
                }

                ze = zis.getNextEntry();

                // In filtered mode, once info.dat has been written, its lines are read back and
                // the loop exits, so no later entries are read.
                if (mode == MODE_FILTERED && zeName.equals("info.dat")) { //extract just the 'info.dat' file
                    try {
                        BufferedReader in = new BufferedReader(new FileReader(new File(location + File.separator + zeName)));
                        String str        = "";
                        String infoText   = "";

                        while ((str = in.readLine()) != null)
                            infoText += str + "\n";

                        in.close();
                    } catch (IOException e) {;}
                    break;
                }
            }

            return true;
            } finally {
                // Closing the ZipInputStream also closes the underlying FileInputStream.
                zis.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
