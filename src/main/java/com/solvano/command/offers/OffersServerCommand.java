/*
 * Fetches offers for one program with a GET request. execute puts the URL-encoded program id from
 * the request data into the offers URL template, and BaseCommand.processRequest parses the JSON
 * reply into the OffersResponse. After a successful call, the response counts as a success only if
 * it holds at least one offer, and processResponseData then sends it to the handler. When the call
 * fails, processRequest has already sent the error notification.
 */
package com.solvano.command.offers;

import com.solvano.core.BaseCommand;
import com.solvano.core.ResponseType;
import com.solvano.model.Data;
import com.solvano.pojo.offers.OffersItemRequest;
import com.solvano.pojo.offers.OffersResponse;
import com.solvano.util.FlixLog;
import com.solvano.util.servicerequests.ServiceRequestUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OffersServerCommand<R extends Data, S extends Data> extends BaseCommand<R, S> {

    public OffersServerCommand(Class<? extends R> requestClass, Class<? extends S> responseClass) {
        super(requestClass, responseClass);
    }

    @Override
    public void execute() {
        // 1) Prepare request object for source.
        OffersItemRequest request = (OffersItemRequest) this.request.getData();

        // 2) Update URL with Item Id.
        String url = updateURL(ServiceRequestUtil.getInstance().OFFERS_REQUEST_URL, request.getProgramId());
        FlixLog.e("Offers Request Url", "Item Url=" + url);

        // 3) Process request.
        boolean isSuccess = processRequest(url, null, "GET");
        // A false result means processRequest already called notifyError, so this branch is
        // skipped to avoid reporting twice.
        if (isSuccess) {
            response.setMessageType(prepareResponseType());
            response.setAction(this.request.getAction());
            processResponseData(response);
        }

        super.execute();
    }


    private String updateURL(String offersRequestUrl, String itemId) {
       try {
            // URLEncoder turns an id such as "a b" into "a+b". If encoding throws, the unencoded
            // id is used.
            itemId = URLEncoder.encode(itemId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            FlixLog.e("OffersServerCommand", "updateURL : UnsupportedEncodingException: " + e.getMessage());
        }
        // Replaces every "%d%" in the template. A template without that token comes back
        // unchanged.
        String url = offersRequestUrl.replace("%d%", itemId);
        return url;
    }

    private ResponseType prepareResponseType() {
        OffersResponse responseData = (OffersResponse) response.getData();
        if (responseData != null) {
            // A null or empty offers list gives RESPONSE_FAILURE even after a successful HTTP
            // call, so processResponseData sends it to notifyError.
            if(responseData.getOffers() != null && !responseData.getOffers().isEmpty()) {
                return ResponseType.RESPONSE_SUCCESS;
            }
        }
        return ResponseType.RESPONSE_FAILURE;
    }
}
