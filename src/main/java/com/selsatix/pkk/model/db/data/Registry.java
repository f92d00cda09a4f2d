/*
 * Holds a gift registry attached to an event as an ORMLite row. It has two kinds: a brand
 * registry, whose unique identifier is cut from the user's URL with the brand's regex, and an
 * "other" registry, recognised only by a non-empty `other_registry_name`. The PkkEntity overrides
 * supply the DAO, a duplicate check that applies only to brand registries, and the bracketed form
 * parameters sent for the entity.
 */
package com.selsatix.pkk.model.db.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.selsatix.pkk.Globals;
import com.selsatix.pkk.entities.RegistryBrandManager.RegistryBrand;
import com.selsatix.pkk.model.db.PkkDao;
import com.selsatix.pkk.model.db.PkkDaoImpl;
import com.selsatix.pkk.utils.CoreNullnessUtils;

import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@DatabaseTable(tableName = Registry.tableName, daoClass = PkkDaoImpl.class)
public class Registry extends PkkEntity {
	
    public static final String tableName = "registrys";
    
    /**
     * Not generated (`id = true` rather than `generatedId`), so it stays null until set from
     * outside; `getId` unboxes it.
     */
    @DatabaseField(columnName = "_id", id = true) private Integer id;
	@DatabaseField(columnName = "event_id") private int event_id; 
	@DatabaseField(columnName = "url_saved_by_user") private String url_saved_by_user = "";
	@DatabaseField(columnName = "registry_brand_id") private int registry_brand_id; 
	@DatabaseField(canBeNull = true, columnName = "version_num") private Integer version_num = 0; 
	/**
	 * Filled only by the brand factory and paired with `registry_brand_id` in the duplicate check.
	 */
	@DatabaseField(columnName = "registry_unique_identifier") private String registry_unique_identifier = "";
	@DatabaseField(canBeNull = true, columnName = "is_deleted") private boolean is_deleted = false; 
	@DatabaseField(columnName = "other_registry_name") private String other_registry_name = "";
	@DatabaseField(columnName = "other_creator_first_name") private String other_creator_first_name = "";
	@DatabaseField(columnName = "other_creator_last_name") private String other_creator_last_name = "";
	@DatabaseField(columnName = "other_fiance_first_name") private String other_fiance_first_name = "";
	@DatabaseField(columnName = "other_fiance_last_name") private String other_fiance_last_name = "";
	
	@DatabaseField(columnName = "registry_url_manual_override") private String registry_url_manual_override = "";
	@DatabaseField(columnName = "computed_url") private String computed_url = "";
	
	
	
	/**
	 * `replaceAll` swaps each regex match for its first capture group. If the regex matches the
	 * whole URL, the identifier is that group; if nothing matches, the identifier is the URL
	 * unchanged. `urlSavedByUser` must be non-null.
	 */
	public static Registry newRegistryBrandInstance(int eventId, String urlSavedByUser, int registryBrandId, RegistryBrand registryBrand) {
		Registry r = new Registry();
		r.event_id = eventId;
		r.url_saved_by_user = urlSavedByUser;
		r.registry_brand_id = registryBrandId;
		r.registry_unique_identifier = urlSavedByUser.replaceAll(registryBrand.regexToValidateMobileRegistryURLAndExtractUniqueId, "$1");
		return r;
	}
	
	/**
	 * Leaves `url_saved_by_user` and the unique identifier empty and the brand id 0. It counts as
	 * the "other" kind only if the given registry name is non-empty.
	 */
	public static Registry newRegistryOtherInstance(int eventId, String computed_url, String other_registry_name, String other_creator_first_name, String other_creator_last_name, String other_fiance_first_name, String other_fiance_last_name) {
		Registry r = new Registry();
		r.event_id = eventId;
		r.computed_url = computed_url;
		r.other_registry_name = other_registry_name;
		r.other_creator_first_name = other_creator_first_name;
		r.other_creator_last_name = other_creator_last_name;
		r.other_fiance_first_name = other_fiance_first_name;
		r.other_fiance_last_name = other_fiance_last_name;
		return r;
	}
	
	/**
	 * Throws NullPointerException when `id` is still null, because the Integer is unboxed to int.
	 */
	public int getId() {
		return id;
	}
	
	public int getRegistryBrandId() {
		return registry_brand_id;
	}
	
	/**
	 * Prefers `computed_url`. For example, if `computed_url` is "" and `url_saved_by_user` is "u",
	 * the result is "u".
	 */
	public String getComputedUrl() {
		return (CoreNullnessUtils.isNotNullOrEmpty(computed_url)) ? computed_url : url_saved_by_user;
	}
	
	public void setComputedUrl(String url) {
		computed_url = url;
	}
	
	public String getOtherRegistryName() {
		return other_registry_name;
	}

	public void setOtherRegistryName(String other_registry_name) {
		this.other_registry_name = other_registry_name;
	}

	public String getOtherCreatorFirstName() {
		return other_creator_first_name;
	}

	public void setOtherCreatorFirstName(String other_creator_first_name) {
		this.other_creator_first_name = other_creator_first_name;
	}

	public String getOtherCreatorLastName() {
		return other_creator_last_name;
	}

	public void setOtherCreatorLastName(String other_creator_last_name) {
		this.other_creator_last_name = other_creator_last_name;
	}

	public String getOtherFianceFirstName() {
		return other_fiance_first_name;
	}

	public void setOtherFianceFirstName(String other_fiance_first_name) {
		this.other_fiance_first_name = other_fiance_first_name;
	}

	public String getOtherFianceLastName() {
		return other_fiance_last_name;
	}

	public void setOtherFianceLastName(String other_fiance_last_name) {
		this.other_fiance_last_name = other_fiance_last_name;
	}
	
	/**
	 * This is the only test of the registry kind, so an "other" registry created with an empty
	 * name is handled as a brand registry.
	 */
	public boolean isTypeOther() {
		if (other_registry_name != null && other_registry_name.length() > 0) {
			return true;
		}
		return false;
	}

	@Override
	PkkDao getDao() {
		return Globals.getDbHelper2().getPkkDao(Registry.class);
	}

	@Override
	boolean doesThisEntityExistInTheDatabase() {
		// The starting value -1 is also what remains if the count query throws, so a query error
		// reports "does not exist".
		long queryResult = -1L;
		try {
			//only brand registries are looked up by identifier; custom ones are always treated as new
			queryResult = (isTypeOther() == false) ? getDao().queryBuilder().where().eq("registry_unique_identifier", registry_unique_identifier).and().eq("registry_brand_id", registry_brand_id).countOf() : -1L;
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		if (queryResult > 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	ArrayList<NameValuePair> getEntityNameValuePairs() {
		    // The event, URL, brand id and identifier are always sent, even for "other"
		    // registries, where they hold their empty or zero defaults.
		    ArrayList<NameValuePair> al = new ArrayList<NameValuePair>();
	        al.add(new BasicNameValuePair("registry[event_id]", String.valueOf(event_id)));
	        al.add(new BasicNameValuePair("registry[url_saved_by_user]", url_saved_by_user));
	        al.add(new BasicNameValuePair("registry[registry_brand_id]", String.valueOf(registry_brand_id)));
	        al.add(new BasicNameValuePair("registry[registry_unique_identifier]", registry_unique_identifier));
	        if (isTypeOther()) {
	        	// Sent as `other_url` and passes through `getComputedUrl`, so it falls back to
	        	// `url_saved_by_user` when no computed URL is set.
	        	al.add(new BasicNameValuePair("registry[other_url]", getComputedUrl()));
	        	al.add(new BasicNameValuePair("registry[other_registry_name]", other_registry_name));
	        	al.add(new BasicNameValuePair("registry[other_creator_first_name]", other_creator_first_name));
	        	al.add(new BasicNameValuePair("registry[other_creator_last_name]", other_creator_last_name));
	        	al.add(new BasicNameValuePair("registry[other_fiance_first_name]", other_fiance_first_name));
	        	al.add(new BasicNameValuePair("registry[other_fiance_last_name]", other_fiance_last_name));
	        }
			return al;
	}

	
}
