/*
 * Handles one file at a time for a chunked transfer. On the sending side, openForReading,
 * buildHeaderPacket and readNextChunk turn a file into framed packets. On the receiving side,
 * openForWriting and writeChunk append packet payloads until the announced length is reached.
 * Every packet starts with a 9-byte header that FrameCodec fills with a type byte and a long, and
 * the payload begins at offset 9. file and bytesRead are shared by both directions, so opening
 * either side replaces file and resets the counter.
 */
package gmin.app.reservations.ds.free.sync;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class FileTransfer {
InputStream inputStream = null;
OutputStream outputStream = null;
File file = null;
long bytesRead = -1;
long totalLength = -1;

/**
 * Returns 1 when a non-empty, readable file is open and -1 otherwise, closing any earlier input
 * stream first; when the file is missing or empty, file still points at the new path.
 */
public int openForReading(String path){
	int result = -1;
	if( inputStream != null ){
		try {
			inputStream.close();
		} catch (IOException e) {
		}
		inputStream = null;
	}
	if( path != null ){
		file = new File(path);
		if( file.exists() && file.canRead() && file.length() != 0 ){
			try {
				inputStream = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				file = null;
				return result;
			}
			bytesRead = 0;
			result = 1;
		}
	}
	return result;
}

/**
 * packetSize is the length of the whole packet, so a 959-byte packet adds 950 payload bytes.
 * Returns 0 while more data is expected, 5 once bytesRead reaches totalLength and the stream
 * closes, and -1 if nothing is open or the write fails.
 */
public synchronized int writeChunk(byte[] FILE_CHUNK, int packetSize){
	int result = -1;
	if( file != null ){
		if( outputStream != null ){
			try {
				outputStream.write(FILE_CHUNK, 9/*offset*/, (int)(packetSize-9));
				outputStream.flush();
			} catch (IOException e) {
				try {
					outputStream.close();
				} catch (IOException e2) {
				}
				return result;
			}
			bytesRead += (packetSize-9);
			if(bytesRead >= totalLength){
				try {
					outputStream.close();
					result = 5;
				} catch (IOException e) {
				}
			}else
				result = 0;
		}
	}
	return result;
}

public String getFilePath(){
	return file == null ? null : file.getAbsolutePath();
}

/**
 * A null path counts as not stale; otherwise the file is stale when it is missing or its length
 * differs from the expected length.
 */
public boolean isFileStale(String path, long length){
	boolean result = false;
	
	if( path != null ){
		File staleFile = new File(path);
		if( !staleFile.exists() || staleFile.length() != length )
			result = true;  
	}
	return result;
}

/**
 * Returns 1 once the stream is open and records length for writeChunk; FileOutputStream truncates
 * an existing file, so any earlier partial content is lost.
 */
public int openForWriting(String path, long length){
	int result = -1;
	
	if( outputStream != null ){
		try {
			outputStream.close();
		} catch (IOException e) {
		}
		outputStream = null;
	}
	
	if( path != null ){
		file = new File(path);
		// The folder path is the absolute path with the file name cut off, so it keeps the
		// trailing separator.
		String folderPath = file.getAbsolutePath().substring(0, file.getAbsolutePath().length() - file.getName().length());
		if( folderPath != null ){
			File folder = new File(folderPath);
			if( !folder.exists() )
				folder.mkdirs();
			try {
				file.createNewFile();
			} catch (IOException e) {
			}
			
			if( file != null && file.canWrite() ){
				totalLength = length;
				bytesRead = 0;
				try {
					outputStream = new FileOutputStream(file);
					result = 1;
				} catch (FileNotFoundException e) {
					file = null;
				}
			}
		}
	}
	
	return result;
}

public String getFileName(){
	return file == null ? null : file.getName();
}

/**
 * Lists only the direct entries of the folder, including readable subfolders; a null, empty or
 * non-directory path gives an empty list.
 */
public ArrayList listReadableFiles(String directoryPath){
	ArrayList result = new ArrayList();
	
	if( directoryPath != null && directoryPath.length() != 0 ){
		File folder = new File(directoryPath);
		if( folder != null && folder.isDirectory() ){
			File[] files = folder.listFiles();
			if( files != null )
				for(File file : files){
					if( file.canRead() )
						result.add( file.getAbsolutePath() );
				}
		}
	}
	
	return result;
}

public long getFileLength(){
	return file == null ? -1 : file.length();
}

public String base64Encode(String str){
	String result;
	// Uses the platform default charset and NO_WRAP, so the result has no line breaks.
	result = Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
	return result;
}

public long getBytesRead(){
	return file == null ? -1 : bytesRead;
}

public long getTotalLength(){
	return file == null ? -1 : totalLength;
}

// header packet: 9 header bytes followed by the Base64 encoded file name
public byte[] buildHeaderPacket()
{
	// Type 5 carries the file length; the result is null when no stream is open or the Base64 name
	// is longer than 950 bytes.
	byte[] result = null;
	
	if( file != null && inputStream != null ){
		String fileName = base64Encode(getFileName());
		if( fileName.getBytes().length <= 950 ){
			result = new byte[9+fileName.getBytes().length];
			FrameCodec.writeByte((byte) 5, result);
			FrameCodec.writeLong( getFileLength(), result);
			for( int i=0; i<fileName.getBytes().length; i++ )
				result[i+9] = fileName.getBytes()[i];
		}
	}
	
	return result;
}

/**
 * Packs up to 950 bytes into a type-6 packet whose long is the running total. For example, a
 * 2000-byte file gives totals 950, 1900 and 2000. The short read closes the stream, so the next
 * read fails and returns null, which ends the caller's loop.
 */
public byte[] readNextChunk()
{
	byte[] result = null;
	
	if( file != null && inputStream != null ){
		byte[] buffer = new byte[950];
		int readCount = -1;
		try {
			readCount = inputStream.read(buffer);
		} catch (IOException e) {
			return result;
		}
		if( readCount > 0 ){
			if( readCount < 950 ){
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
			result = new byte[9+readCount];
			for( int i=0; i<readCount; i++ ){
				result[i+9] = buffer[i];
			}
			bytesRead += readCount;
			FrameCodec.writeByte((byte) 6, result);
			FrameCodec.writeLong( bytesRead, result);
		}else{
			try {
				inputStream.close();
			} catch (IOException e) {
			}
		}
	}
	return result;
}

}
