package org.telnevio.vsip.events;

/**
 * Progress of a call transfer, from the status codes of the REFER's NOTIFYs: 1xx ongoing, 2xx done, any other failed.
 */
public enum VsipTransferEventState {
	XFER_TRANSFER_ONGOING,
	XFER_TRANSFER_OK,
	XFER_TRANSFER_Fail
}
