/*
 * Mutable row that maps a genre (id, name, URL) and a subgenre (id, name) to one channel (channel
 * id, service id, name). GenreModel keeps the genre, subgenre and service ids as strings, but here
 * every id is an int, so copying between the two needs a conversion. The eight-argument
 * constructor fills every field. The empty one leaves ints 0 and strings null.
 */
package com.ixtania.Model;

public class ModelGenreChMap {

int _genre_Id;
String _genre_Name;
String _genre_url;
int _subgenre_id;
String _subgenre_name;
int _channel_id, _service_id;
String _channel_name;

public ModelGenreChMap() {

}

/**
 * Each argument goes straight into its matching field, with no range or null checks.
 */
public ModelGenreChMap(int genreId, String genreName,String genreUrl,
		int subGenreId, String subGenreName,
		int channelId,int serviceId, String channelName) {

this._genre_Id = genreId;
this._genre_Name = genreName;
this._genre_url=genreUrl;
this._subgenre_id= subGenreId;
this._subgenre_name = subGenreName;
this._channel_id = channelId;
this._service_id = serviceId;
this._channel_name = channelName;
}

public int getGenreId() {
return _genre_Id;
}

public void setGenreId(int genreid) {
this._genre_Id = genreid;
}

public String getGenreName() {
return _genre_Name;
}

public void setGenreName(String genrename) {
this._genre_Name = genrename;
}

public String getGenreUrl() {
return _genre_url;
}

/**
 * Despite the parameter name, the value is stored as _genre_url.
 */
public void setGenreUrl(String genrename) {
this._genre_url = genrename;
}

public int getSubGenreId() {
return _subgenre_id;
}

public void setSubGenreId(int subgenreid) {
this._subgenre_id = subgenreid;
}

public String getSubGenreName() {
return _subgenre_name;
}

public void setSubGenreName(String subgenrename) {
this._subgenre_name = subgenrename;
}

public int getChannelId() {
return _channel_id;
}

public void setChannelId(int chId) {
this._channel_id = chId;
}

public int getServiceId() {
return _service_id;
}

public void setServiceId(int serviceId) {
this._service_id = serviceId;
}

public String getChannelName() {
return _channel_name;
}

public void setChannelName(String chName) {
this._channel_name = chName;
}

}
