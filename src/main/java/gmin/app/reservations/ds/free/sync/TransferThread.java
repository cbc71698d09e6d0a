/*
 * Background sender that spins until SyncThread queues a path and sets busy. It sends the file's
 * header packet, then waits for either an ack, which ends the transfer with no content, or the
 * waiting flag, which starts chunk sending. One chunk is sent per waiting signal, with percent
 * progress reported after each. pendingPath and busy are cleared at the end so SyncThread's isIdle
 * loop can continue. stopTransfer clears both to abort, and stopRequested ends the thread.
 */
package gmin.app.reservations.ds.free.sync;

class TransferThread extends Thread{
final SyncThread sync;
FileTransfer fileTransfer = null;
volatile boolean stopRequested = false;
volatile String pendingPath = null;
volatile boolean busy;

public TransferThread(SyncThread sync) {
	this.sync = sync;
  fileTransfer = new FileTransfer();
  busy = false;
}

public void startTransfer(){
	busy = true;
}

/**
 * Clears any old ack so a stale one cannot end the new file's transfer at the header stage.
 */
public void queueFile(String path){
	pendingPath = path;
  sync.clearAckReceived();
}

public void stopTransfer(){
  pendingPath = null;
	busy = false; 
}

public boolean isIdle(){
	return !busy;
}

@Override
public void run() {
	while( !stopRequested ){
		// The path is read once, so a queueFile call during a transfer does not switch files
		// mid-send.
		String path = pendingPath;
		if( busy && path != null ){
			fileTransfer.openForReading(path);
			byte[] packet = fileTransfer.buildHeaderPacket();
			sync.clearWaiting();
			sync.connection.sendBytes(packet);
      	// wait for response
      	while( !sync.isAckReceived() && !sync.isWaiting() ){
      		if( !busy )
      			break;
      	}
			if( sync.isAckReceived() ){
				// done
				sync.clearAckReceived();
				pendingPath = null;
				busy = false;
			}else if( busy ){
				int startIdx = 0;
				while( ( packet = fileTransfer.readNextChunk() ) != null ){
					// wait until the next chunk may be sent or the transfer is stopped
					sync.clearWaiting();
					sync.connection.sendBytes(packet);
					// Clearing busy through stopTransfer breaks this wait, so a cancel cannot
					// leave the thread stuck here.
					while( !sync.isWaiting() ){
						if( !busy )
							break;
					}
					long bytesRead = fileTransfer.getBytesRead();
					long wholeLength = fileTransfer.getFileLength();
					// The product is computed in long before the cast; for example, 1900 of 2000
					// bytes gives 95.
					int proc = (int)( (bytesRead*100) / wholeLength );
					sync.progress.setProgress(proc);
					if( !busy || pendingPath == null || packet == null )
						break;
					// guard against endless looping
					if( startIdx==0x7FFFFFFF )
						break;
					startIdx++;
				}
				pendingPath = null;
				busy = false;
			}
		}
	}
}
}
