package com.solvano.pojo;

import com.cisco.drma.access.cargo.VGDRMADownloadAsset;
import com.solvano.model.Data;

import java.io.Serializable;
import java.util.List;

/**
 * One asset entry, used in the AssetInfo and MyVideosResponse lists. Gson maps JSON keys to field
 * names exactly as written, so the keys are "SourceType", "thumbnail_uri" and "isCatchUp", not the
 * accessor names.
 */
public class AssetsContent implements Data, Serializable {

	private static final long serialVersionUID = 1L;
	private String shortSynopsis;
	/**
	 * Primitive fields read 0 or false when their key is missing. A JSON null leaves them at that
	 * default rather than failing.
	 */
	private int duration;
	private String longSynopsis;
	private String title;
	private ItemDetails contentNdsDrmAttributes;
	private String id;
	private String instanceId;
	private List<AssetCredits> credits;
	private String audioType;
	private String videoFormat;
	private String aspectRatio;
	private List<AssetMediaInfo> media;
	private long recordId;
	/**
	 * Java serialization of this object also writes downloadAsset, so its type must be
	 * serializable whenever the field is non-null, or writeObject throws NotSerializableException.
	 */
	private VGDRMADownloadAsset downloadAsset;
	private ParentalRating parentalRating;
	/**
	 * Stored as a String. The constructor sets "0", so it is non-null unless set to null or given
	 * an explicit JSON null.
	 */
	private String lastViewedPosition;
	private long downloadCompletionTime;
	private long downloadInitiatedTime;
	private long startPosition;
	/**
	 * This default holds for new objects and for parsed ones whose JSON lacks "SourceType",
	 * because Gson runs the no-arg constructor and its field initializers before filling fields.
	 */
	private String SourceType = "OTT_SVOD";
	private List<RelatedMaterial> relatedMaterial;
	private List<String> genres;
	private String cmdcPath;
	private long idExpiry;
	private boolean streamOnly = false;
	private String flixProviderInfo;
	private String source;
	private String thumbnail_uri;
	private int downloadRetryCount;
	/**
	 * The field name keeps the "is" prefix even though the accessors are isCatchUp/setCatchUp, so
	 * the JSON key is "isCatchUp".
	 */
	private boolean isCatchUp;

	/**
	 * @return the media
	 */
	public List<AssetMediaInfo> getMedia() {
		return media;
	}

	/**
	 * @param media
	 *            the media to set
	 */
	public void setMedia(List<AssetMediaInfo> media) {
		this.media = media;
	}

	/**
	 * Gson calls this constructor before copying JSON values, so these defaults survive for every
	 * key absent from the input.
	 */
	public AssetsContent() {
		lastViewedPosition = "0";
		this.downloadRetryCount = 0;
	}

	/**
	 * @return the shortSynopsis
	 */
	public String getShortSynopsis() {
		return shortSynopsis;
	}

	/**
	 * @param shortSynopsis
	 *            the shortSynopsis to set
	 */
	public void setShortSynopsis(String shortSynopsis) {
		this.shortSynopsis = shortSynopsis;
	}

	/**
	 * @return the duration
	 */
	public int getDuration() {
		return duration;
	}

	/**
	 * @param duration
	 *            the duration to set
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * @return the longSynopsis
	 */
	public String getLongSynopsis() {
		return longSynopsis;
	}

	/**
	 * @param longSynopsis
	 *            the longSynopsis to set
	 */
	public void setLongSynopsis(String longSynopsis) {
		this.longSynopsis = longSynopsis;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the contentNdsDrmAttributes
	 */
	public ItemDetails getContentNdsDrmAttributes() {
		return contentNdsDrmAttributes;
	}

	/**
	 * @param contentNdsDrmAttributes
	 *            the contentNdsDrmAttributes to set
	 */
	public void setContentNdsDrmAttributes(
			ItemDetails contentNdsDrmAttributes) {
		this.contentNdsDrmAttributes = contentNdsDrmAttributes;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	/**
	 * @return the credits
	 */
	public List<AssetCredits> getCredits() {
		return credits;
	}

	/**
	 * @param credits
	 *            the credits to set
	 */
	public void setCredits(List<AssetCredits> credits) {
		this.credits = credits;
	}

	/**
	 * @return the audioType
	 */
	public String getAudioType() {
		return audioType;
	}

	/**
	 * @param audioType
	 *            the audioType to set
	 */
	public void setAudioType(String audioType) {
		this.audioType = audioType;
	}

	/**
	 * @return the videoFormat
	 */
	public String getVideoFormat() {
		return videoFormat;
	}

	/**
	 * @param videoFormat
	 *            the videoFormat to set
	 */
	public void setVideoFormat(String videoFormat) {
		this.videoFormat = videoFormat;
	}

	/**
	 * @return the aspectRatio
	 */
	public String getAspectRatio() {
		return aspectRatio;
	}

	/**
	 * @param aspectRatio
	 *            the aspectRatio to set
	 */
	public void setAspectRatio(String aspectRatio) {
		this.aspectRatio = aspectRatio;
	}

	/**
	 * @return the recordId
	 */
	public long getRecordId() {
		return recordId;
	}

	/**
	 * @param recordId
	 *            the recordId to set
	 */
	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}

	public VGDRMADownloadAsset getDownloadAsset() {
		return downloadAsset;
	}

	public void setDownloadAsset(VGDRMADownloadAsset downloadAsset) {
		this.downloadAsset = downloadAsset;
	}

	public ParentalRating getParentalRating() {
		return parentalRating;
	}

	public void setParentalRating(ParentalRating parentalRating) {
		this.parentalRating = parentalRating;
	}

	public String getLastViewedPosition() {
		return lastViewedPosition;
	}

	public void setLastViewedPosition(String lastViewedPosition) {
		this.lastViewedPosition = lastViewedPosition;
	}

	public void setDownloadCompletionTime(long downloadCompletionTime) {
		this.downloadCompletionTime = downloadCompletionTime;
	}

	public long getDownloadCompletionTime() {
		return this.downloadCompletionTime;
	}

	public void setDownloadInitiatedTime(long downloadInitiatedTime) {
		this.downloadInitiatedTime = downloadInitiatedTime;
	}

	public long getDownloadInitiatedTime() {
		return this.downloadInitiatedTime;
	}

	/**
	 * @return the startPosition
	 */
	public long getStartPosition() {
		return startPosition;
	}

	/**
	 * @param startPosition
	 *            the startPosition to set
	 */
	public void setStartPosition(long startPosition) {
		this.startPosition = startPosition;
	}

	/**
	 * @return the sourceType
	 */
	public String getSourceType() {
		return SourceType;
	}

	/**
	 * @param sourceType
	 *            the sourceType to set
	 */
	public void setSourceType(String sourceType) {
		// Accepts null, which replaces the "OTT_SVOD" default.
		this.SourceType = sourceType;
	}

	/**
	 * @return the relatedMaterial
	 */
	public List<RelatedMaterial> getRelatedMaterial() {
		return relatedMaterial;
	}

	/**
	 * @param relatedMaterial
	 *            the relatedMaterial to set
	 */
	public void setRelatedMaterial(List<RelatedMaterial> relatedMaterial) {
		this.relatedMaterial = relatedMaterial;
	}

	/**
	 * @return the genres
	 */
	public List<String> getGenres() {
		return genres;
	}

	/**
	 * @param genres
	 *            the genres to set
	 */
	public void setGenres(List<String> genres) {
		this.genres = genres;
	}

	/**
	 * @return the cmdcPath
	 */
	public String getCmdcPath() {
		return cmdcPath;
	}

	/**
	 * @param cmdcPath
	 *            the cmdcPath to set
	 */
	public void setCmdcPath(String cmdcPath) {
		this.cmdcPath = cmdcPath;
	}

	/**
	 * @return the idExpiry
	 */
	public long getIdExpiry() {
		return idExpiry;
	}

	/**
	 * @param idExpiry
	 *            the idExpiry to set
	 */
	public void setIdExpiry(long idExpiry) {
		this.idExpiry = idExpiry;
	}

	public boolean isStreamOnly() {
		return streamOnly;
	}

	public void setStreamOnly(boolean streamOnly) {
		this.streamOnly = streamOnly;
	}

	public String getFlixProviderInfo() {
		return flixProviderInfo;
	}

	public void setFlixProviderInfo(String flixProviderInfo) {
		this.flixProviderInfo = flixProviderInfo;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getThumbnail_uri() {
		return thumbnail_uri;
	}

	public void setThumbnail_uri(String thumbnail_uri) {
		this.thumbnail_uri = thumbnail_uri;
	}

	public int getDownloadRetryCount() {
		return downloadRetryCount;
	}

	/**
	 * Any value is accepted, including negatives; no upper bound is enforced here.
	 */
	public void setDownloadRetryCount(int downloadRetryCount) {
		this.downloadRetryCount = downloadRetryCount;
	}

	public boolean isCatchUp() {
		return isCatchUp;
	}

	public void setCatchUp(boolean isCatchUp) {
		this.isCatchUp = isCatchUp;
	}

}
