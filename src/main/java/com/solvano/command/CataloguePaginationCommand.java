/*
 * Fetches a page of cell contents from the pagination URL carried in the request. It records the
 * locator of the last content on the CellInfo and delivers that as a success. A missing or empty
 * content list gives a failure.
 */
package com.solvano.command;

import com.solvano.core.BaseCommand;
import com.solvano.core.ResponseType;
import com.solvano.model.Data;
import com.solvano.model.Response;
import com.solvano.pojo.CellContent;
import com.solvano.pojo.CellInfo;
import com.solvano.pojo.UrlRequest;

import java.util.List;

public class CataloguePaginationCommand<R extends Data, S extends Data> extends BaseCommand<R, S> {

	public CataloguePaginationCommand(Class<? extends R> requestClass,
			Class<? extends S> responseClass) {
		super(requestClass, responseClass);
	}

	@Override
	public void execute() {
		UrlRequest req = (UrlRequest) request.getData();
		String url = req.getPaginationUrl();
		boolean isSuccess = processRequest(url, null, "GET");
		// Parse the response if success and prepare response.
		if (isSuccess) {
			response.setMessageType(prepareResponseType());
			response.setAction(request.getAction());
			processResponseData(response);
		}
		super.execute();
	}

	private ResponseType prepareResponseType() {
		CellInfo mCellInfo = (CellInfo) response.getData();
		if (mCellInfo != null && mCellInfo.getContents() != null && !mCellInfo.getContents().isEmpty()) {

			List<CellContent> finalCellContent = mCellInfo.getContents();
			// The list was checked non-empty, so size() - 1 is never -1; with three contents, the
			// locator of index 2 is stored.
			String lastLocator = finalCellContent.get(finalCellContent.size() - 1).getLocator();
			mCellInfo.setLastLocator(lastLocator);
			((Response) response).setData(mCellInfo);
			return ResponseType.RESPONSE_SUCCESS;
		} else
		{
			return ResponseType.RESPONSE_FAILURE;
		}
	}

}
