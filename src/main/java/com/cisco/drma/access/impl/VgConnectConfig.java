/*
 * Holds one configuration as a tree of mutable inner objects: UI title text, a config path, named
 * token generators, activation parameters with named authentication types, and three lists of
 * catalog assets. The constructor builds every section up front, so callers fill it through
 * setters and by adding to the public lists. Some setters validate their input, throwing
 * NullPointerException on null or IllegalArgumentException on an unlisted value, and map "0"/"1"
 * or asset words onto the enums. The lookup methods scan their list in insertion order and return
 * the first match or null. All the whitelist checks go through the shared validateAtribute helper.
 */
package com.cisco.drma.access.impl;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Every section type is a non-static inner class, so each instance is tied to the VgConnectConfig
 * that created it and can call validateAtribute directly.
 */
public class VgConnectConfig {

	/**
	 * The constructor sets all five section fields, so they are non-null unless a caller reassigns
	 * them.
	 */
	public UiConfiguration 		ui_configuration;
	public ConfigPath 			config_path;
	public TokenGenerators 		token_generators;
	public ActivationParams 	activation_params;
	public RemoteCatalogData 	remote_catalog_data;

	/**
	 * setAsset_type maps "live" to LIVE, "vod" to SVOD, "download" to DVOD and "playback" to PDL.
	 */
	public enum AssetTypes {
		ASSET_TYPE_LIVE,
		ASSET_TYPE_SVOD,
		ASSET_TYPE_DVOD,
		ASSET_TYPE_PDL
	};

	/**
	 * setAct_reason sets these from the strings "0" and "1".
	 */
	public enum ActReasonTypes { 
		NDS_VGCN_REASON_NEW_DEVICE,
		NDS_VGCN_REASON_REPAIR_DEVICE
	};

	public enum TokenTypes { 	
		TOKEN_ACTIVATION_TYPE_NUM,
		TOKEN_LIVE_TYPE_NUM,
		TOKEN_SVOD_TYPE_NUM,
		TOKEN_DVOD_TYPE_NUM
	};

	/**
	 * setAct_type sets these from the strings "0" and "1".
	 */
	public enum ActivationTypes { 
		NDS_VGCN_ACTIVATION_TYPE_NORMAL,
		NDS_VGCN_ACTIVATION_TYPE_GUEST
	};

	/**
	 * The constructor creates config, so callers can set the title without a null check first.
	 */
	public class UiConfiguration {

		public Config   		config;

		public class Config {
			
			private String      Title;
			private String      pcdata;

			public String getTitle() {
				return Title;
			}
			/**
			 * Only the title is required: null throws here, while setPcdata accepts null.
			 */
			public void setTitle(String title) {
				if(title == null)
					throw new NullPointerException("Title cannot be null");
				Title = title;
			}
			public String getPcdata() {
				return pcdata;
			}
			public void setPcdata(String pcdata) {
				this.pcdata = pcdata;
			}
		}
		public UiConfiguration() {
			config = new Config();
		}
	}

	/**
	 * Of the three values, only type is validated; location and pcdata take any string, including
	 * null.
	 */
	public class ConfigPath {
		private String      type;
		private String      location;
		private String      pcdata;
		/**
		 * Matching is exact and case-sensitive, so "url" or "SDCard" is rejected with
		 * IllegalArgumentException.
		 */
		private final String[] validTypes = {"app_resources","sdcard","URL"};
		
		public String getType() {
			return type;
		}
		/**
		 * The explicit null test comes before validateAtribute, which would otherwise fail on
		 * null.equals with a less clear exception.
		 */
		public void setType(String type) {
			if(type == null)
				throw new NullPointerException("Type cannot be null");
			if(!validateAtribute(type, validTypes))
				throw new IllegalArgumentException("Invalid attribute value.");
			this.type = type;
		}
		public String getLocation() {
			return location;
		}
		public void setLocation(String location) {
			this.location = location;
		}
		public String getPcdata() {
			return pcdata;
		}
		public void setPcdata(String pcdata) {
			this.pcdata = pcdata;
		}
	}

	public class TokenGenerators {

		/**
		 * Callers add generators to this list directly, and nothing rejects two with the same
		 * name.
		 */
		public List<Generator> 	generatorList = new ArrayList<VgConnectConfig.TokenGenerators.Generator>();

		/**
		 * The list is scanned in insertion order, and generators whose name is null are skipped. A
		 * null or unmatched argument returns null. With duplicate names the earliest entry wins.
		 */
		public Generator getGeneratorByName(String name) {
			Generator gen = null;
			Iterator<Generator> iterator = generatorList.iterator();
			while(iterator.hasNext()) {
				gen = iterator.next();
				if(gen.getName() != null && gen.getName().equals(name))
					return gen;
			}
			// After a full loop gen still points at the last element checked, so it is cleared to
			// make a miss return null.
			gen = null;
			return gen;
		}

		/**
		 * Only generator_type and name refuse null. The port and the other token fields are stored
		 * as plain strings and are not parsed or checked.
		 */
		public class Generator {
			private String      generator_type;
			private String      name;
			private String      token_ip;
			private String      token_port;
			private String      token_path;
			private String      token_id_type;
			private String		fix_token;

			public String getGenerator_type() {
				return generator_type;
			}
			public void setGenerator_type(String generator_type) {
				if(generator_type == null)
					throw new NullPointerException("Generator type cannot be null");
				this.generator_type = generator_type;
			}
			public String getName() {
				return name;
			}
			public void setName(String name) {
				if(name == null)
					throw new NullPointerException("Name cannot be null");
				this.name = name;
			}
			public String getToken_ip() {
				return token_ip;
			}
			public void setToken_ip(String token_ip) {
				this.token_ip = token_ip;
			}
			public String getToken_port() {
				return token_port;
			}
			public void setToken_port(String token_port) {
				this.token_port = token_port;
			}
			public String getToken_path() {
				return token_path;
			}
			public void setToken_path(String token_path) {
				this.token_path = token_path;
			}

			public String getFix_token() {
				return fix_token;
			}

			public void setFix_token(String fix_token) {
				this.fix_token = fix_token;
			}
			public String getToken_id_type() {
				return token_id_type;
			}
			
			public void setToken_id_type(String token_id_type) {
				this.token_id_type = token_id_type;
			}
		}
	}

	/**
	 * The two enum fields start null and only change through the string setters. A getter
	 * therefore returns null until its setter has succeeded.
	 */
	public class ActivationParams {
		
		private String 			chosen_type = null;
		private ActReasonTypes  act_reason = null;
		private String 			act_device_name = null;
		private ActivationTypes act_type = null;
		
		/**
		 * The constructor assigns this, so it is non-null unless replaced.
		 */
		public ActAuthenticationType 	act_authentication_type = null;
		
		public class ActAuthenticationType  {
			
			public List<AuthenticationType> AuthenticationTypeList = new ArrayList<AuthenticationType>();
			
			/**
			 * Works like getGeneratorByName: first match by name in insertion order, null on a
			 * miss or a null argument. A match also writes a debug line to the Android log with
			 * the looked-up name.
			 */
			public AuthenticationType getAuthenticationTypeByName(String name) {
				AuthenticationType authType = null;
				Iterator<AuthenticationType> iterator = AuthenticationTypeList.iterator();
				while(iterator.hasNext()) {
					authType = iterator.next();
					if(authType.getName() != null && authType.getName().equals(name)) {
						Log.d("VgConnectConfig", " authType name=" +name);
						return authType;
					}
				}
				// Without this reset, a miss would return the last entry scanned.
				authType = null;
				return authType;
			}
			
			public class AuthenticationType {
				private String 			name = null;
				private String 			act_user_name = null;
				private String 			act_password = null;
				private String 			act_account_name = null;
				private String 			token_id_type = null;
				private String 			token_tokenType = null;
				private String 			token_account = null;
				/**
				 * Checked by setToken_id_type. Comparison is exact, so "UUID" is rejected.
				 */
				private final String[] 	validTokenIdTypes = {"uuid","udid"};
				
				public String getName() {
					return name;
				}
				public void setName(String name) {
					if(name == null)
						throw new NullPointerException("name cannot be null");
					this.name = name;
				}
				public String getAct_user_name() {
					return act_user_name;
				}
				public void setAct_user_name(String act_user_name) {
					this.act_user_name = act_user_name;
				}
				public String getAct_password() {
					return act_password;
				}
				public void setAct_password(String act_password) {
					this.act_password = act_password;
				}
				public String getAct_account_name() {
					return act_account_name;
				}
				public void setAct_account_name(String act_account_name) {
					this.act_account_name = act_account_name;
				}
				public String getToken_account() {
					return token_account;
				}
				public void setToken_account(String token_account) {
					if(token_account == null)
						throw new NullPointerException("token_account cannot be null");
					this.token_account = token_account;
				}
				public String getToken_id_type() {
					return token_id_type;
				}
				/**
				 * Null is checked first because validateAtribute calls equals on the value. Any
				 * non-null value outside the list throws before the field changes.
				 */
				public void setToken_id_type(String token_id_type) {
					if(token_id_type == null)
						throw new NullPointerException("token_id_type cannot be null");
					else if(!validateAtribute(token_id_type, validTokenIdTypes))
						throw new IllegalArgumentException("Invalid token_id_type value.");
					this.token_id_type = token_id_type;
				}
				public String getToken_tokenType() {
					return token_tokenType;
				}
				public void setToken_tokenType(String token_tokenType) {
					this.token_tokenType = token_tokenType;
				}
			}
		}

		public ActivationTypes getAct_type() {
			return act_type;
		}

		/**
		 * Takes the raw text rather than the enum: exactly "0" gives NORMAL and "1" gives GUEST.
		 * Any other text, including " 0" or "00", throws IllegalArgumentException and leaves the
		 * previous value.
		 */
		public void setAct_type(String act_type) {
			if(act_type == null)
				throw new NullPointerException("act_reason cannot be null");
			else {
				if (act_type.equals("0")) 
					this.act_type = ActivationTypes.NDS_VGCN_ACTIVATION_TYPE_NORMAL;
				else if (act_type.equals("1"))
					this.act_type = ActivationTypes.NDS_VGCN_ACTIVATION_TYPE_GUEST;
				else
					throw new IllegalArgumentException("Invalid act_type value.");
			}
		}

		/**
		 * Must run inside a VgConnectConfig instance, because the nested types are non-static and
		 * reach validateAtribute through it.
		 */
		public ActivationParams() {
			act_reason = null;
			act_authentication_type = new ActAuthenticationType();
		}

		public String getChosen_type() {
			return chosen_type;
		}

		public void setChosen_type(String chosen_type) {
			this.chosen_type = chosen_type;
		}

		public ActReasonTypes getAct_reason() {
			return act_reason;
		}

		/**
		 * The mapping is the same "0"/"1" scheme as setAct_type: "0" gives NEW_DEVICE and "1"
		 * gives REPAIR_DEVICE. Other text throws and leaves the field unchanged.
		 */
		public void setAct_reason(String act_reason) {
			if(act_reason == null)
				throw new NullPointerException("act_reason cannot be null");
			else {
				if (act_reason.equals("0")) 
					this.act_reason = ActReasonTypes.NDS_VGCN_REASON_NEW_DEVICE;
				else if(act_reason.equals("1"))
					this.act_reason = ActReasonTypes.NDS_VGCN_REASON_REPAIR_DEVICE;
				else
					throw new IllegalArgumentException("Invalid act_reason value.");
			}
		}

		public String getAct_device_name() {
			return act_device_name;
		}

		public void setAct_device_name(String act_device_name) {
			this.act_device_name = act_device_name;
		}

	}

	/**
	 * The three Stream fields are separate instances created by the constructor, and each keeps
	 * its own asset list.
	 */
	public class RemoteCatalogData {
		public Stream            live_streams;
		public Stream            svod_streams;
		public Stream            dvod_assets;
		
		public class Stream {
			public List<AssetInfo> 	assetInfoList = new ArrayList<AssetInfo>();
			
			/**
			 * Despite its name, this matches on channel id: it returns the first asset in
			 * insertion order whose channel id equals the argument. Assets with a null channel id
			 * are skipped, and a miss returns null.
			 */
			public AssetInfo getAuthenticationTypeByChannelId(String channelId) {
				AssetInfo asset_info = null;
				Iterator<AssetInfo> iterator = assetInfoList.iterator();
				while(iterator.hasNext()) {
					asset_info = iterator.next();
					if(asset_info.getChannel_id() != null && asset_info.getChannel_id().equals(channelId))
						return asset_info;
				}
				// Cleared so a miss does not return the last asset scanned.
				asset_info = null;
				return asset_info;
			}

			public class AssetInfo {
				private AssetTypes      asset_type = null;
				private String 			channel_id = null;
				private String      	drm_offer_packet = null;
				private String      	base_url = null;
				private String 			url = null;
				private String 			url_type = null;
				/**
				 * Stays null until setAvailableBitrates is called; after that it always holds at
				 * least one element.
				 */
				private String[]		availableBitrates = null;
				private String      	metadata = null;
				private String      	act_token_generator = null;
				private String      	token_expiration = null;
				private String      	token_hfecm = null;
				private String      	token_type_number = null;
				private String      	token_account = null;
				private String      	token_viewDuration = null;
				private String      	token_playbackDuration = null;
				private String      	token_fed = null;
				/**
				 * Checked by setAsset_type, and also included in hashCode, equals and toString.
				 */
				private final String[] 	validAssetTypes = {"live","vod","download","playback"};

				public AssetTypes getAsset_type() {
					return asset_type;
				}

				/**
				 * The text is first checked against validAssetTypes, then mapped to the enum. For
				 * example, "vod" is stored as ASSET_TYPE_SVOD, while "VOD" throws
				 * IllegalArgumentException.
				 */
				public void setAsset_type(String asset_type) {
					if(asset_type == null) {
						throw new NullPointerException("token_id_type cannot be null");
					} else if(!validateAtribute(asset_type, validAssetTypes)) {
						throw new IllegalArgumentException("Invalid asset_type value.");
					} else {
						if(asset_type.equals("live")) 
							this.asset_type = AssetTypes.ASSET_TYPE_LIVE;
						else if(asset_type.equals("vod"))
							this.asset_type = AssetTypes.ASSET_TYPE_SVOD;
						else if(asset_type.equals("download"))
							this.asset_type = AssetTypes.ASSET_TYPE_DVOD;
						else if(asset_type.equals("playback"))
							this.asset_type = AssetTypes.ASSET_TYPE_PDL;
						else
							this.asset_type = null;
					}
				}
				
				public String getChannel_id() {
					return channel_id;
				}

				public void setChannel_id(String channel_id) {
					if(channel_id == null)
						throw new NullPointerException("channel_id cannot be null");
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
					return url;
				}
				public void setUrl(String url) {
					this.url = url;
				}
				
				/**
				 * There is no getter for url_type, and it is left out of hashCode, equals and
				 * toString.
				 */
				public void setUrlType(String url_type) {
					this.url_type = url_type;
				}
				
				/**
				 * Returns the stored array itself, so changes made by a caller also change what
				 * hashCode and equals see.
				 */
				public String[] getAvailableBitrates() {
					return availableBitrates;
				}
				
				/**
				 * Null or "" stores the single entry "0". Otherwise the text is split on commas
				 * and each piece trimmed: "500, 1000 ,2000" gives [500, 1000, 2000]. String.split
				 * drops trailing empty pieces, so "500,1000," gives two entries. An inner empty
				 * piece stays, so "500,,800" gives an empty middle entry. A single space gives one
				 * empty entry, because it is not equal to "".
				 */
				public void setAvailableBitrates(String bitrates) {
					if(bitrates == null || bitrates.equals("")) {
						availableBitrates = new String[1];
						availableBitrates[0] = "0";
					} else {
						String[] tmp = bitrates.split(",");
						availableBitrates = new String[tmp.length];
						for (int i=0; i<tmp.length; i++) {
							availableBitrates[i] = tmp[i].trim();
						}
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
				/**
				 * One of the few required asset fields: null throws, while most other token fields
				 * accept null.
				 */
				public void setAct_token_generator(String act_token_generator) {
					if(act_token_generator == null)
						throw new NullPointerException("act_token_generator cannot be null");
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

				/**
				 * Combines the enclosing Stream and the asset fields with the usual 31-multiplier
				 * scheme, using 0 for null fields and Arrays.hashCode for the arrays. url and
				 * url_type are not included, so they do not affect the hash.
				 */
				@Override
				public int hashCode() {
					final int prime = 31;
					int result = 1;
					// Stream does not override hashCode, so this is its identity hash. Identical
					// assets held in different Stream instances normally hash differently.
					result = prime * result + getOuterType().hashCode();
					result = prime
							* result
							+ ((act_token_generator == null) ? 0
									: act_token_generator.hashCode());
					result = prime * result
							+ ((asset_type == null) ? 0 : asset_type.hashCode());
					result = prime
							* result
							+ ((availableBitrates == null) ? 0 : Arrays
									.hashCode(availableBitrates));
					result = prime * result
							+ ((base_url == null) ? 0 : base_url.hashCode());
					result = prime * result
							+ ((channel_id == null) ? 0 : channel_id.hashCode());
					result = prime
							* result
							+ ((drm_offer_packet == null) ? 0 : drm_offer_packet
									.hashCode());
					result = prime * result
							+ ((metadata == null) ? 0 : metadata.hashCode());
					result = prime * result
							+ ((token_account == null) ? 0 : token_account.hashCode());
					result = prime
							* result
							+ ((token_expiration == null) ? 0 : token_expiration
									.hashCode());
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
							+ ((token_type_number == null) ? 0 : token_type_number
									.hashCode());
					result = prime
							* result
							+ ((token_viewDuration == null) ? 0 : token_viewDuration
									.hashCode());
					// Every instance holds the same whitelist contents, so this term adds the same
					// amount to every hash.
					result = prime * result + Arrays.hashCode(validAssetTypes);
					return result;
				}

				/**
				 * Uses the same fields as hashCode, keeping the two consistent. Objects are equal
				 * only if they have the same class, belong to an equal enclosing Stream (identity,
				 * since Stream does not override equals) and match field by field with null-safe
				 * checks.
				 */
				@Override
				public boolean equals(Object obj) {
					if (this == obj)
						return true;
					if (obj == null)
						return false;
					if (getClass() != obj.getClass())
						return false;
					AssetInfo other = (AssetInfo) obj;
					if (!getOuterType().equals(other.getOuterType()))
						return false;
					if (act_token_generator == null) {
						if (other.act_token_generator != null)
							return false;
					} else if (!act_token_generator.equals(other.act_token_generator))
						return false;
					// Enum constants are singletons, so reference comparison is correct here and
					// also handles null.
					if (asset_type != other.asset_type)
						return false;
					if (availableBitrates == null) {
						if (other.availableBitrates != null)
							return false;
					} else if (!Arrays.equals(availableBitrates, other.availableBitrates))
						return false;
					if (base_url == null) {
						if (other.base_url != null)
							return false;
					} else if (!base_url.equals(other.base_url))
						return false;
					if (channel_id == null) {
						if (other.channel_id != null)
							return false;
					} else if (!channel_id.equals(other.channel_id))
						return false;
					if (drm_offer_packet == null) {
						if (other.drm_offer_packet != null)
							return false;
					} else if (!drm_offer_packet.equals(other.drm_offer_packet))
						return false;
					if (metadata == null) {
						if (other.metadata != null)
							return false;
					} else if (!metadata.equals(other.metadata))
						return false;
					if (token_account == null) {
						if (other.token_account != null)
							return false;
					} else if (!token_account.equals(other.token_account))
						return false;
					if (token_expiration == null) {
						if (other.token_expiration != null)
							return false;
					} else if (!token_expiration.equals(other.token_expiration))
						return false;
					if (token_fed == null) {
						if (other.token_fed != null)
							return false;
					} else if (!token_fed.equals(other.token_fed))
						return false;
					if (token_hfecm == null) {
						if (other.token_hfecm != null)
							return false;
					} else if (!token_hfecm.equals(other.token_hfecm))
						return false;
					if (token_playbackDuration == null) {
						if (other.token_playbackDuration != null)
							return false;
					} else if (!token_playbackDuration
							.equals(other.token_playbackDuration))
						return false;
					if (token_type_number == null) {
						if (other.token_type_number != null)
							return false;
					} else if (!token_type_number.equals(other.token_type_number))
						return false;
					if (token_viewDuration == null) {
						if (other.token_viewDuration != null)
							return false;
					} else if (!token_viewDuration.equals(other.token_viewDuration))
						return false;
					// Both arrays always come from the same literal, so this check only fails if
					// one of them is changed in place.
					if (!Arrays.equals(validAssetTypes, other.validAssetTypes))
						return false;
					return true;
				}

				/**
				 * Gives equals and hashCode access to the enclosing Stream instance, because the
				 * other object's outer reference cannot be reached any other way.
				 */
				private Stream getOuterType() {
					return Stream.this;
				}

				/**
				 * The output includes the bitrate array's contents but leaves out url and
				 * url_type.
				 */
				@Override
				public String toString() {
					return "AssetInfo [asset_type=" + asset_type
							+ ", channel_id=" + channel_id
							+ ", drm_offer_packet=" + drm_offer_packet
							+ ", base_url=" + base_url
							+ ", availableBitrates=" + Arrays.toString(availableBitrates)
							+ ", metadata=" + metadata
							+ ", act_token_generator=" + act_token_generator
							+ ", token_expiration=" + token_expiration
							+ ", token_hfecm=" + token_hfecm
							+ ", token_type_number=" + token_type_number
							+ ", token_account=" + token_account
							+ ", token_viewDuration=" + token_viewDuration
							+ ", token_playbackDuration="
							+ token_playbackDuration + ", token_fed="
							+ token_fed + ", validAssetTypes="
							+ Arrays.toString(validAssetTypes) + "]";
				}

			}

			public Stream() {

			}
		}

		/**
		 * Creates all three streams eagerly, so asset lists can be filled without null checks.
		 */
		public RemoteCatalogData() {
			live_streams = new Stream();
			svod_streams = new Stream(); 
			dvod_assets = new Stream();
		}

	}

	/**
	 * Linear, exact, case-sensitive match that stops at the first hit and returns false for an
	 * empty whitelist. It calls equals on attributeValue, so a null value throws
	 * NullPointerException; callers check for null first.
	 */
	private boolean validateAtribute(String attributeValue, String[] validAttrValues) {
		boolean result = false;
		for (String valid_type: validAttrValues) {
			if(attributeValue.equals(valid_type)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Each inner instance is created with this as its enclosing object. Creating ActivationParams
	 * also creates its ActAuthenticationType, so the whole tree exists once construction ends.
	 */
	public VgConnectConfig() {
		this.ui_configuration 		= new UiConfiguration();
		this.config_path 			= new ConfigPath();
		this.token_generators 		= new TokenGenerators();
		this.activation_params 		= new ActivationParams();
		this.remote_catalog_data 	= new RemoteCatalogData();
	}
}
