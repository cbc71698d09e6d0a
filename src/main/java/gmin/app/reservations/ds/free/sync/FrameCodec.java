package gmin.app.reservations.ds.free.sync;

// define how data is placed into byte array:   
// byte 0 holds the command code,
// bytes 1..8 hold a long value (big-endian)
public class FrameCodec
{
	static public byte readByte( byte[] buf)
	{
		return buf[ 0];	// idx0: command code
	}
	
	static public void writeByte( byte b, byte[] buf)
	{
		buf[ 0] = b;	// idx0: command code
	}
	

	static public void writeLong( long l, byte[] buf) 
	{
		// 8 bytes (64 bit)  
		byte[] tmpBuf = java.nio.ByteBuffer.allocate( 8).putLong( l).array();
		for ( int i1 = 0; i1 < 8; i1++)
			buf[ i1 + 1] = tmpBuf[ i1]; 	// write after command code byte
	} // </writeLong>
	
	
	static public long readLong( byte[] buf)
	{
		long result = -1;
		
		// 8 bytes (64 bit)
		byte[] tmpBuf = new byte[ 8];
		for ( int i1 = 0; i1 < 8; i1++)
			tmpBuf[ i1] = buf[ i1 + 1]; 	// read after command code byte
		
		result = java.nio.ByteBuffer.wrap( tmpBuf).getLong(); 
		
		return result;
	} // </readLong>
	
} // </FrameCodec>
