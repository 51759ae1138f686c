/*
 * Saves catalogue assets as rows of the "catalogue" table in the app-wide database provider, and
 * rebuilds them from those rows. The insert writes one row per asset, keyed by the catalogue id in
 * asset_id. It flattens the nested rental duration and splits the first two media entries into
 * portrait and landscape URLs by comparing the first entry's width and height. The fetch selects
 * rows by the same asset_id and reverses the mapping: it parses the numeric text back to int and
 * recreates two media entries with fixed sizes. Those sizes keep portrait first when the list is
 * inserted again. The class is a static utility and cannot be instantiated.
 */
package com.solvano.dao;

import android.content.ContentValues;

import com.solvano.core.db.DatabaseProvider;
import com.solvano.flixapp.FlixApplicationUtility;
import com.solvano.pojo.AssetMediaInfo;
import com.solvano.pojo.AssetsContent;
import com.solvano.pojo.ItemDetails;

import java.util.ArrayList;
import java.util.List;

public final class CatalogueDAO {

    private CatalogueDAO() {

    }

    /*
     * Insert catalogue assetsContent into db
     */
    public static void insertCatalogueAssets(List<AssetsContent> assetsContentList, String catalogueId) {
        // The provider is fetched once per call and reused for every row.
        DatabaseProvider databaseProvider = FlixApplicationUtility.getInstance().getDatabaseprovider();

        // An empty list inserts nothing. Each asset becomes its own row, and every row from one
        // call shares the same asset_id.
        for (int catalogueItem = 0; catalogueItem < assetsContentList.size(); catalogueItem++) {
            ContentValues values = new ContentValues();
            // asset_id holds the catalogue id, not the asset's own id, which goes in id.
            // fetchCatalogueAssetsById filters on this column.
            values.put("asset_id", catalogueId);
            values.put("id", assetsContentList.get(catalogueItem).getId());
            values.put("instance_id",
                    assetsContentList.get(catalogueItem).getInstanceId());
            // Both durations are stored as text by string concatenation, so 90 becomes "90". The
            // fetch reads them back with Integer.parseInt, so they must stay integer text.
            values.put("item_rental_duration",
                    "" + assetsContentList.get(catalogueItem).getContentNdsDrmAttributes().getRentalDuration());
            values.put("item_duration",
                    "" + assetsContentList.get(catalogueItem).getDuration());
            values.put("item_title",
                    assetsContentList.get(catalogueItem).getTitle());
            values.put("short_synopsis",
                    assetsContentList.get(catalogueItem).getShortSynopsis());
            values.put("long_synopsis",
                    assetsContentList.get(catalogueItem).getLongSynopsis());
            // Needs at least two media entries. If the first is taller than wide (e.g. 50x100), it
            // is the portrait image and the second is the landscape. Otherwise, including a square
            // first image, the roles swap.
            if (assetsContentList.get(catalogueItem).getMedia().get(0).getWidth() <
                    assetsContentList.get(catalogueItem).getMedia().get(0).getHeight()) {
                values.put("portrait_image_url",
                        assetsContentList.get(catalogueItem).getMedia().get(0).getUri());
                values.put("landscape_image_url",
                        assetsContentList.get(catalogueItem).getMedia().get(1).getUri());
            } else {
                values.put("portrait_image_url",
                        assetsContentList.get(catalogueItem).getMedia().get(1).getUri());
                values.put("landscape_image_url",
                        assetsContentList.get(catalogueItem).getMedia().get(0).getUri());
            }

            databaseProvider.insert("catalogue", values);
        }
    }

    /*
     * Get catalogue assetsContent info based on catalogueId
     */
    public static List<AssetsContent> fetchCatalogueAssetsById(String id) {
        DatabaseProvider databaseProvider
                = FlixApplicationUtility.getInstance().getDatabaseprovider();

        // Matches every row written for this catalogue id by insertCatalogueAssets. The id is
        // bound as a selection argument, not concatenated into the clause.
        String selection = "asset_id =? ";

        String[] selectionArgs = new String[]{id};

        List<ContentValues> values = databaseProvider.selectFromTable("catalogue",
                null, selection, selectionArgs, null);

        List<AssetsContent> assetsContentList = new ArrayList<>();

        // A null or empty result returns null rather than an empty list, so callers must
        // null-check.
        if (values != null && values.size() > 0) {
            for (int value = 0; value < values.size(); value++) {
                ContentValues content = values.get(value);

                AssetsContent assetsContent = new AssetsContent();

                assetsContent.setId(content.getAsString("id"));
                assetsContent.setInstanceId(content.getAsString("instance_id"));
                assetsContent.setTitle(content.getAsString("item_title"));
                // Parses the text stored by the insert. A non-integer value here or in
                // item_rental_duration throws NumberFormatException.
                assetsContent.setDuration(Integer.parseInt(content.getAsString("item_duration")));

                ItemDetails itemDetails = new ItemDetails();
                itemDetails.setRentalDuration(Integer.parseInt(content.getAsString(
                        "item_rental_duration")));
                assetsContent.setContentNdsDrmAttributes(itemDetails);
                assetsContent.setShortSynopsis(content.getAsString("short_synopsis"));
                assetsContent.setLongSynopsis(content.getAsString("long_synopsis"));

                // Media is rebuilt with fixed sizes: portrait as 50x100 first, landscape as 100x50
                // second. Only which side is longer matters, so passing this list back to
                // insertCatalogueAssets maps portrait to index 0 again.
                List<AssetMediaInfo> assetMediaInfoList = new ArrayList<>();

                AssetMediaInfo assetMediaInfo = new AssetMediaInfo();
                assetMediaInfo.setWidth(50);
                assetMediaInfo.setHeight(100);
                assetMediaInfo.setUri(content.getAsString("portrait_image_url"));

                assetMediaInfoList.add(assetMediaInfo);

                assetMediaInfo = new AssetMediaInfo();
                assetMediaInfo.setWidth(100);
                assetMediaInfo.setHeight(50);
                assetMediaInfo.setUri(content.getAsString("landscape_image_url"));

                assetMediaInfoList.add(assetMediaInfo);

                assetsContent.setMedia(assetMediaInfoList);

                assetsContentList.add(assetsContent);
            }
        } else {
            return null;
        }
        return assetsContentList;
    }
}
