/*
 * Carries the details of one playable or downloadable asset: its type, channel, URLs, DRM
 * protection, bitrate list, token fields, secure session, record id and playback preferences.
 * Setters that take ints or strings translate them into VGDRM enum values; some reject unknown
 * input with NullPointerException, others ignore it or fall back to a default. getUrl prefers an
 * explicit url over base_url, and equality is by identity only.
 */
package com.cisco.drma.access.cargo;

import com.cisco.drma.access.constants.Constants;
import com.solvolia.vgdrm.api.generic.VGDrmProtectionType;
import com.solvolia.vgdrm.api.generic.VGDrmSourceType;
import com.solvolia.vgdrm.api.generic.VGDrmURLType;
import com.solvolia.vgdrm.api.media.VGDrmStreamViewingSession;
import com.solvolia.vgdrm.api.security.VGDrmSecureSession;

import java.io.Serializable;
import java.util.Arrays;

public class Asset implements Serializable{

	private Constants.AssetTypes asset_type = null;
	private String channel_id = null;
	private String drm_offer_packet = null;
	private String base_url = null;
	private String url = null;
	private VGDrmURLType urlType = null;
	private VGDrmSourceType sourceType = null;
	private String cdnParameter = null;
	/**
	 * Starts as Cisco DRM, and setProtectionType falls back to the same value for any unknown
	 * code, so the int setter never leaves this unset.
	 */
	private VGDrmProtectionType protectionType = VGDrmProtectionType.VGDRM_PROTECTION_TYPE_CISCO_DRM;
	/**
	 * Null until setAvailableBitrates runs; after that call it holds at least one entry.
	 */
	private String availableBitrates[] = null;
	private String vendorCData = null;
	private String metadata = null;
	private String act_token_generator = null;
	private String token_expiration = null;
	private String token_hfecm = null;
	private String token_type_number = null;
	private String token_account = null;
	private String token_viewDuration = null;  
	private String token_playbackDuration = null;  
	private String token_fed = null;
	private VGDrmSecureSession secureSession = null;
	/**
	 * Stays 0 until setRecordId is called, as does startPosition until its setter runs.
	 */
	private int recordId;       //record id of the pdl/dvod 
	private int startPosition;
	private String audioLanguage;
	private String subtitlesLaguage;
	private String closedCaptionLanguage;
	/**
	 * Fixed list of type names that feeds hashCode and toString, contributing the same value for
	 * every instance.
	 */
	private final String[] validAssetTypes = {"live", "live_stream", "live_event", "vod", "download", "playback"};
	
	
	/**
	 * Returns true only when atrValue equals one entry exactly and case-sensitively; an empty
	 * array gives false and a null atrValue throws NullPointerException.
	 */
	private boolean validateAtribute(String atrValue, final String[] validAttrValues){
		boolean atr_valid = false;
		
		for(String valid_type : validAttrValues){
			if(atrValue.equals(valid_type)){
				atr_valid = true;
				break;
			}
		}
		
		return atr_valid;
	}
	
	/**
	 * Maps only live stream, live event and SVOD to viewing-session types; DVOD, PDL or an unset
	 * type give null, so callers receive null for those.
	 */
	public VGDrmStreamViewingSession.VGDrmStreamViewingSessionType getViewingType() {
		VGDrmStreamViewingSession.VGDrmStreamViewingSessionType streamType = null;
		
		if(asset_type == Constants.AssetTypes.ASSET_TYPE_LIVE_STREAM)
			streamType = VGDrmStreamViewingSession.VGDrmStreamViewingSessionType.VGDRM_VIEWING_SESSION_TYPE_LIVE_STREAM;
		else if(asset_type == Constants.AssetTypes.ASSET_TYPE_LIVE_EVENT)
			streamType = VGDrmStreamViewingSession.VGDrmStreamViewingSessionType.VGDRM_VIEWING_SESSION_TYPE_LIVE_EVENT;
		else if(asset_type == Constants.AssetTypes.ASSET_TYPE_SVOD)
			streamType = VGDrmStreamViewingSession.VGDrmStreamViewingSessionType.VGDRM_VIEWING_SESSION_TYPE_VOD;
		
		return streamType;
	}

	public Constants.AssetTypes getAsset_type() {
		return asset_type;
	}

	/**
	 * Codes 0 to 4 map to SVOD, live stream, live event, DVOD and PDL; for example
	 * setAsset_type(3) stores ASSET_TYPE_DVOD.
	 */
	public void setAsset_type(int assetType) {
		switch (assetType) {
		
	    case 0:	this.asset_type = Constants.AssetTypes.ASSET_TYPE_SVOD;
	    	break;
	    case 1:	this.asset_type = Constants.AssetTypes.ASSET_TYPE_LIVE_STREAM;
       		break;
	    case 2:	this.asset_type = Constants.AssetTypes.ASSET_TYPE_LIVE_EVENT;
	    	break;
	    case 3:	this.asset_type = Constants.AssetTypes.ASSET_TYPE_DVOD ;
	    	break;
	    case 4:	this.asset_type = Constants.AssetTypes.ASSET_TYPE_PDL;
	    	break;
	    // Any other code clears the stored type before throwing, so a failed call leaves the asset
	    // with no type rather than the previous one.
	    default: this.asset_type = null;
	    	throw new NullPointerException("unknown asset type");
		}
		
	}

 

	public String getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(String channel_id) {
		// Null is rejected with NullPointerException and the previous value is kept.
		if(channel_id == null) throw new NullPointerException("channel_id cannot be null");
		this.channel_id = channel_id;
	}

	public String getDrm_offer_packet() {
		return drm_offer_packet;
	}

	public void setDrm_offer_packet(String drm_offer_packet) {
		this.drm_offer_packet = drm_offer_packet;
	}
	
	public String getBase_url() {
		return base_url;
	}

	public void setBase_url(String base_url) {
		this.base_url = base_url; 
	}

	public String getUrl() {
		// Falls back to base_url when no url was set: with url unset and base_url B this returns
		// B; after setUrl(U) with a non-null U it returns U.
		return url != null ? url:base_url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public VGDrmURLType getUrlType() {
		return urlType;
	}

	/**
	 * Matching is exact and case-sensitive on five names; an unknown string leaves the current
	 * type unchanged and a null argument throws NullPointerException.
	 */
	public void setUrlType(String urlType) {
		if(urlType.equals("base_url"))
			this.urlType = VGDrmURLType.VGDRM_URL_TYPE_BASE;
		else if (urlType.equals("full_url"))
			this.urlType = VGDrmURLType.VGDRM_URL_TYPE_FULL;
		else if (urlType.equals("he_url"))
			this.urlType = VGDrmURLType.VGDRM_URL_TYPE_HEADEND_DEFINED;
		else if (urlType.equals("combined"))
			this.urlType = VGDrmURLType.VGDRM_URL_TYPE_HEADEND_COMBINED_WITH_CLIENT;
		else if (urlType.equals("custom"))
			this.urlType = VGDrmURLType.VGDRM_URL_TYPE_CUSTOM;
	}

	public VGDrmSourceType getSourceType() {
		return sourceType;
	}

	/**
	 * OTT maps to HLS, SL to home-network DLNA and Local to local; any other string keeps the
	 * previous value, and null throws NullPointerException.
	 */
	public void setSourceType(String sourceType) {
		if(sourceType.equals("OTT"))
			this.sourceType = VGDrmSourceType.VGDRM_SOURCE_TYPE_OTT_HLS;
		else if (sourceType.equals("SL"))
			this.sourceType = VGDrmSourceType.VGDRM_SOURCE_TYPE_HOMENETWORK_DLNA;
		else if (sourceType.equals("SL"))
			this.sourceType = VGDrmSourceType.VGDRM_SOURCE_TYPE_HOMENETWORK_DIRECT;
		else if (sourceType.equals("Local"))
			this.sourceType = VGDrmSourceType.VGDRM_SOURCE_TYPE_LOCAL;
	}

	public String getCDNParameter() {
		return cdnParameter;
	}

	public void setCDNParameter(String CDNParameter) {
		this.cdnParameter = CDNParameter;
	}

	public VGDrmProtectionType getProtectionType() {
		return protectionType;
	}

	/**
	 * Codes 0 to 3 map to none, Cisco DRM, DTCP and reserved A; any other value, such as 7 or -1,
	 * selects Cisco DRM instead of failing.
	 */
	public void setProtectionType(int protectionType) {
		switch (protectionType) {
		
	    case 0:	this.protectionType = VGDrmProtectionType.VGDRM_PROTECTION_TYPE_NONE;
	    	break;
	    case 1:	this.protectionType = VGDrmProtectionType.VGDRM_PROTECTION_TYPE_CISCO_DRM;
	    	break;
	    case 2:	this.protectionType = VGDrmProtectionType.VGDRM_PROTECTION_TYPE_DTCP;
	    	break;
	    case 3:	this.protectionType = VGDrmProtectionType.VGDRM_PROTECTION_TYPE_RESERVED_A;
	    	break;
	    default: this.protectionType = VGDrmProtectionType.VGDRM_PROTECTION_TYPE_CISCO_DRM ;
	    	break;
		}
		
		
	}

	public String[] getAvailableBitrates() {
		return availableBitrates;
	}

	/**
	 * Splits on commas and trims each piece, so "800, 1200 ,2000" becomes {"800", "1200", "2000"}.
	 */
	public void setAvailableBitrates(String availableBitratesCSV) {
		if(availableBitratesCSV != null && !availableBitratesCSV.equals(""))
		{
			// String.split drops trailing empty strings, so "800," gives one entry, while a
			// leading comma leaves an empty first entry.
			final String tmp[] = availableBitratesCSV.split(","); 
			
			this.availableBitrates = new String[tmp.length];
			for(int i=0;i<tmp.length;i++){
				this.availableBitrates[i]=tmp[i].trim();
			}
		}
		else
		{
			// Null or empty input stores the single entry "0", so the array is never null after
			// this call.
			this.availableBitrates = new String[1];
			this.availableBitrates[0] = "0";
		}
	}

	public String getMetadata() {
		return metadata;
	}

	public void setMetadata(String metadata) {
		this.metadata = metadata;
	}

	public String getAct_token_generator() {
		return act_token_generator;
	}

	public void setAct_token_generator(String act_token_generator) {
		// Null is rejected before assignment, keeping any earlier value.
		if(act_token_generator == null) throw new NullPointerException("act_token_generator cannot be null");
		this.act_token_generator = act_token_generator;
	}



	public String getToken_expiration() {
		return token_expiration;
	}

	public void setToken_expiration(String token_expiration) {
		this.token_expiration = token_expiration;
	}

	public String getToken_hfecm() {
		return token_hfecm;
	}

	public void setToken_hfecm(String token_hfecm) {
		this.token_hfecm = token_hfecm;
	}

	public String getToken_type_number() {
		return token_type_number;
	}

	public void setToken_type_number(String token_type_number) {
		this.token_type_number = token_type_number;
	}

	public String getToken_account() {
		return token_account;
	}

	public void setToken_account(String token_account) {
		this.token_account = token_account;
	}

	public String getToken_viewDuration() {
		return token_viewDuration;
	}

	public void setToken_viewDuration(String token_viewDuration) {
		this.token_viewDuration = token_viewDuration;
	}

	public String getToken_playbackDuration() {
		return token_playbackDuration;
	}

	public void setToken_playbackDuration(String token_playbackDuration) {
		this.token_playbackDuration = token_playbackDuration;
	}

	public String getToken_fed() {
		return token_fed;
	}

	public void setToken_fed(String token_fed) {
		this.token_fed = token_fed;
	}

	
	public String getVendorCData() {
		return vendorCData;
	}

	public void setVendorCData(String vendorCData) {
		this.vendorCData = vendorCData;
	}

	/**
	 * Combines a subset of fields with the usual multiply-by-31 scheme; url, urlType, sourceType,
	 * cdnParameter, protectionType, vendorCData, secureSession, recordId, startPosition and the
	 * language fields do not take part.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((act_token_generator == null) ? 0
						: act_token_generator.hashCode());
		result = prime * result
				+ ((asset_type == null) ? 0 : asset_type.hashCode());
		// Arrays use their identity hash here, so two assets whose bitrate arrays hold equal
		// contents usually hash differently.
		result = prime * result
				+ ((availableBitrates == null) ? 0 : availableBitrates.hashCode());
		result = prime * result + ((base_url == null) ? 0 : base_url.hashCode());
		result = prime * result
				+ ((channel_id == null) ? 0 : channel_id.hashCode());
		result = prime * result
				+ ((drm_offer_packet == null) ? 0 : drm_offer_packet.hashCode());
		result = prime * result
				+ ((metadata == null) ? 0 : metadata.hashCode());
		result = prime * result
				+ ((token_account == null) ? 0 : token_account.hashCode());
		result = prime * result
				+ ((token_expiration == null) ? 0 : token_expiration.hashCode());
		result = prime * result
				+ ((token_fed == null) ? 0 : token_fed.hashCode());
		result = prime * result
				+ ((token_hfecm == null) ? 0 : token_hfecm.hashCode());
		result = prime
				* result
				+ ((token_playbackDuration == null) ? 0
						: token_playbackDuration.hashCode());
		result = prime
				* result
				+ ((token_type_number == null) ? 0 : token_type_number.hashCode());
		result = prime
				* result
				+ ((token_viewDuration == null) ? 0 : token_viewDuration
						.hashCode());
		// validAssetTypes has the same content in every instance, so this step adds the same
		// amount to every result.
		result = prime * result + Arrays.hashCode(validAssetTypes);
		return result;
	}


	/**
	 * Equality is reference identity, which stays consistent with hashCode because an object
	 * always hashes the same as itself; collections therefore treat two assets with identical
	 * fields as different keys.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		// distinct instances are never equal
		return false;
	}

	/**
	 * url, urlType, sourceType, cdnParameter, protectionType, vendorCData, secureSession,
	 * recordId, startPosition and the language fields are left out of the text.
	 */
	@Override
	public String toString() {
		// The label reads AssetInfo, and the content keys are masked. availableBitrates prints as an
		// array reference rather than its entries.
		return "AssetInfo [asset_type = "
				+ asset_type
				+ ", \nchannel_id = "
				+ channel_id
				+ ", \ndrm_offer_packet = ***"
				+ ", \nbase_url = "
				+ base_url
				+ ", \navailableBitrates = "
				+ availableBitrates
				+ ", \nmetadata = "
				+ metadata
				+ ", \nact_token_generator = "
				+ act_token_generator
				+ ", \ntoken_expiration = "
				+ token_expiration
				+ ", \ntoken_hfecm = ***"
				+ ", \ntoken_type_number = "
				+ token_type_number
				+ ", \ntoken_account = "
				+ token_account
				+ ", \ntoken_viewDuration = "
				+ token_viewDuration
				+ ", \ntoken_playbackDuration = "
				+ token_playbackDuration
				+ ", \ntoken_fed = "
				+ token_fed
				+ ", \nvalidAssetTypes = " + Arrays.toString(validAssetTypes)
				+ "]";
	}

	public int getRecordId() {
		return recordId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	/**
	 * Overload that stores the enum directly without the string mapping, so any value, including
	 * null, is accepted.
	 */
	public void setUrlType(VGDrmURLType vgdrmURLTypeBase) {
		this.urlType = vgdrmURLTypeBase;
		
	}

	public VGDrmSecureSession getSecureSession() {
		return secureSession;
	}

	/**
	 * Held by reference; hashCode and toString ignore it.
	 */
	public void setSecureSession(VGDrmSecureSession secureSession) {
		this.secureSession = secureSession;
	}

	public int getStartPosition() {
		return startPosition;
	}

	/**
	 * Stored as given with no range check.
	 */
	public void setStartPosition(int startPosition) {
		this.startPosition = startPosition;
	}

	public String getAudioLanguage() {
		return audioLanguage;
	}

	public void setAudioLanguage(String audioLanguage) {
		this.audioLanguage = audioLanguage;
	}

	public String getSubtitlesLaguage() {
		return subtitlesLaguage;
	}

	public void setSubtitlesLaguage(String subtitlesLaguage) {
		this.subtitlesLaguage = subtitlesLaguage;
	}

	public String getClosedCaptionLanguage() {
		return closedCaptionLanguage;
	}

	public void setClosedCaptionLanguage(String closedCaptionLanguage) {
		this.closedCaptionLanguage = closedCaptionLanguage;
	}

	 

}
