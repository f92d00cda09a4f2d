/*
 * Stores one ORMLite row that links an event id to a user id, with four guest survey answers kept
 * as ints where -1 means unanswered. Instances come from the no-arg constructor (used by the ORM
 * and Gson), from MembershipBuilder, or from newInstanceFromJson. findByEventAndGuest fetches the
 * single row for an event and user pair. getPriorityRole turns a membership's user into a rank
 * within the event, and compareTo orders by that rank. The answers go to the server through
 * getEntityNameValuePairs, and removal goes through deleteFromDatabaseAndServer, which this class
 * inherits from PkkEntity.
 */
package com.selsatix.pkk.model.db.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.selsatix.pkk.Globals;
import com.selsatix.pkk.model.db.PkkDao;
import com.selsatix.pkk.model.db.PkkDaoImpl;
import com.selsatix.pkk.utils.PkkPermissionsUtils;
import com.selsatix.pkk.utils.PkkSharedPreferencesUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.joda.time.DateTime;
import org.json.JSONObject;

import static com.selsatix.pkk.utils.CoreNullnessUtils.firstNonNull;
import static com.selsatix.pkk.utils.CoreNullnessUtils.isNotNullOrEmpty;

@DatabaseTable(daoClass = PkkDaoImpl.class, tableName = Membership.tableName)
public class Membership extends PkkEntity implements Comparable<Membership> {

  public static final String tableName = "memberships";

  @DatabaseField(columnName = "_id", id = true)
  int id;
  @DatabaseField(columnName = "event_id", index = true)
  int event_id;
  @DatabaseField(columnName = "user_id", index = true)
  int user_id;
  @DatabaseField(columnName = "created_at")
  Date created_at;
  @DatabaseField(columnName = "is_deleted", canBeNull = true)
  boolean is_deleted;
  @DatabaseField(columnName = "guest_has_been_emailed_completion")
  boolean guest_has_been_emailed_completion = false;
  @DatabaseField(columnName = "ident_code")
  private String ident_code;
  @DatabaseField(columnName = "version_num", canBeNull = true)
  int version_num;

  /**
   * The column default and the field initializer both use -1, which every answer getter and
   * areAllGuestProfileAnswersAvailable treat as unanswered.
   */
  @DatabaseField(columnName = "answer_side", defaultValue = "-1")
  int answer_side = -1;
  @DatabaseField(columnName = "answer_time", defaultValue = "-1")
  int answer_time = -1;
  @DatabaseField(columnName = "answer_relation", defaultValue = "-1")
  int answer_relation = -1;
  @DatabaseField(columnName = "answer_bridal_party", defaultValue = "-1")
  int answer_bridal_party = -1;

  public Membership() {
    super();
  }

  /**
   * Copies only the builder's fields, so ident_code, version_num and
   * guest_has_been_emailed_completion keep their field defaults.
   */
  Membership(MembershipBuilder builder) {
    id = builder.mId;
    event_id = builder.mEventId;
    user_id = builder.mUserId;
    created_at = builder.mCreatedAtDate;
    is_deleted = builder.mIsDeleted;
    answer_side = builder.mAnswerSide;
    answer_time = builder.mAnswerTime;
    answer_relation = builder.mAnswerRelation;
    answer_bridal_party = builder.mAnswerBridalParty;
  }

  /**
   * Returns null for a null argument, on a SQLException, and when the match count is anything but
   * one. Two duplicate rows for the same pair therefore give null, not the first row.
   */
  public static Membership findByEventAndGuest(Event event, User guest) {
    if (event == null || guest == null) {
      return null;
    }

    QueryBuilder<Membership, Integer> queryBuilder =
        Globals.getDbHelper2().<PkkDao<Membership, Integer>, Membership, Integer>getPkkDao(Membership.class).queryBuilder();
    try {
      List<Membership> memberships = queryBuilder.where()
          .eq("event_id", event.getId())
          .and()
          .eq("user_id", guest.getId())
          .query();

      if (memberships.size() == 1) {
        return memberships.get(0);
      }
    } catch (SQLException error) {
      error.printStackTrace();
    }

    return null;
  }

  public void removeGuestFromEvent() {
    deleteFromDatabaseAndServer("/memberships/" + String.valueOf(getId()));
  }

  /**
   * Sorts ascending by rank, so an unknown rank of -1 sorts ahead of a bride at 0. Each comparison
   * makes database lookups for both memberships.
   */
  @Override public int compareTo(Membership membership) {
    Integer thisPriorityRole = getPriorityRole();
    Integer otherPriorityRole = membership.getPriorityRole();

    return thisPriorityRole.compareTo(otherPriorityRole);
  }

  // Sort rank of this guest within the event; lower values sort first, -1 if unknown.
  public int getPriorityRole() {
    User user = getUser();
    Event event = getEvent();

    if (user == null || event == null) {
      return -1;
    }

    // The creator check runs before the fiance check. For either person, a stored role of "bride"
    // in any letter case ranks 0, and any other or empty role ranks 50.
    if (PkkPermissionsUtils.isUserCreator(user.getId(), event.getId())) {
      if (isNotNullOrEmpty(event.getCreatorRole())
          && "bride".equalsIgnoreCase(event.getCreatorRole())) {
        return 0;
      } else {
        return 50;
      }
    } else if (PkkPermissionsUtils.isUserFiance(user.getId(), event.getId())) {
      if (isNotNullOrEmpty(event.getFianceRole())
          && "bride".equalsIgnoreCase(event.getFianceRole())) {
        return 0;
      } else {
        return 50;
      }
    } else if (user.getUsercode().equals(PkkSharedPreferencesUtils.getStringPref("usercode"))) {
      return 150;
    } else {
      // Looks the membership up again by event and user instead of reading this object's fields,
      // so the ranking uses the stored answers. If no single row is found, the rank is -1.
      Membership membership = findByEventAndGuest(event, user);
      if (membership == null) return -1;
      // Bridal party answers 0 to 3 map to 300, 350, 200 and 250. Any other non-negative value,
      // such as 4, falls through to the relation check.
      if (membership.getAnswerBridalParty() > -1) {
        switch (membership.getAnswerBridalParty()) {
          case 0:
            return 300;
          case 1:
            return 350;
          case 2:
            return 200;
          case 3:
            return 250;
        }
      }
      // Relation answers 0–7 and 12–23 rank 400, and 8–10 rank 450. For example, relation 9 gives
      // 450, while 11, values above 23 and unanswered relations reach the default of 500.
      if (membership.getAnswerRelation() > -1) {
        if ((membership.getAnswerRelation() >= 0 && membership.getAnswerRelation() <= 7) ||
            (membership.getAnswerRelation() >= 12 && membership.getAnswerRelation() <= 23)) {
          return 400;
        } else if (membership.getAnswerRelation() >= 8 && membership.getAnswerRelation() <= 10) {
          return 450;
        }
      }
      return 500;
    }
  }

  /**
   * Uses only its arguments, not this object's fields. Unlike findByEventAndGuest, it lets a
   * SQLException propagate instead of returning a fallback.
   */
  public boolean isUserMemberOfEvent(int eventId, int userId) throws SQLException {
    QueryBuilder<Membership, Integer> qb = getDao().queryBuilder();
    Where<Membership, Integer> whereClause = qb.where();
    long count = whereClause.eq("event_id", eventId).and().eq("user_id", userId).countOf();
    return count > 0;
  }

  public int getId() {
    return id;
  }

  public int getEventId() {
    return event_id;
  }

  /**
   * Each call runs a fresh lookup by event id; the result is not cached.
   */
  public Event getEvent() {
    return Event.findEventById(getEventId());
  }

  public int getUserId() {
    return user_id;
  }

  /**
   * Each call runs a fresh lookup by user id; the result is not cached.
   */
  public User getUser() {
    return User.findUserById(getUserId());
  }

  public int getAnswerSide() {
    return firstNonNull(answer_side, -1);
  }

  public void setAnswerSide(int answer_side) {
    this.answer_side = answer_side;
  }

  public int getAnswerTime() {
    return firstNonNull(answer_time, -1);
  }

  public void setAnswerTime(int answer_time) {
    this.answer_time = answer_time;
  }

  public int getAnswerRelation() {
    return firstNonNull(answer_relation, -1);
  }

  public void setAnswerRelation(int answer_relation) {
    this.answer_relation = answer_relation;
  }

  public int getAnswerBridalParty() {
    return firstNonNull(answer_bridal_party, -1);
  }

  public void setAnswerBridalParty(int answer_bridal_party) {
    this.answer_bridal_party = answer_bridal_party;
  }

  /**
   * True only when all four answers are 0 or greater.
   */
  public boolean areAllGuestProfileAnswersAvailable() {
    return getAnswerSide() > -1 && getAnswerTime() > -1 && getAnswerRelation() > -1 && getAnswerBridalParty() > -1;
  }

  /**
   * Only answer 4 counts as outside the bridal party. An unanswered value of -1 therefore returns
   * true.
   */
  public boolean isPartOfBridalParty() {
    return getAnswerBridalParty() != 4;
  }

  /**
   * Sends the four answer values to memberships/{id}/update_answers, and updateServer reports the
   * outcome to the listener.
   */
  public void updateMembershipAnswersOnServer(OnServerTaskCompleted listener) {
    String uploadUrlPath = "memberships/" + String.valueOf(getId()) + "/update_answers";
    ArrayList<NameValuePair> listOfValues = getEntityNameValuePairs();
    updateServer(uploadUrlPath, listOfValues, listener);
  }

  /**
   * Builds a new instance from the JSON rather than filling this one. Keys map onto the snake_case
   * field names, and dates are parsed with the pattern yyyy-MM-dd.
   */
  @Override public Membership newInstanceFromJson(JSONObject json) {
    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
    String entityJson = json.toString();
    return gson.fromJson(entityJson, Membership.class);
  }

  @Override PkkDao<Membership, Integer> getDao() {
    return Globals.getDbHelper2().getPkkDao(Membership.class);
  }

  /**
   * Checks by primary key. A SQLException is printed and reported as false.
   */
  @Override boolean doesThisEntityExistInTheDatabase() {
    try {
      long count = getDao().queryBuilder().where().idEq(id).countOf();
      return count > 0;
    } catch (SQLException e) {
      e.printStackTrace();
    }

    return false;
  }

  /**
   * Sends only the four answer fields, as decimal strings, so an unanswered answer goes out as
   * "-1".
   */
  @Override ArrayList<NameValuePair> getEntityNameValuePairs() {
    ArrayList<NameValuePair> listOfNameValuePairs = new ArrayList<>();
    listOfNameValuePairs.add(new BasicNameValuePair("answer_side", String.valueOf(answer_side)));
    listOfNameValuePairs.add(new BasicNameValuePair("answer_time", String.valueOf(answer_time)));
    listOfNameValuePairs.add(
        new BasicNameValuePair("answer_relation", String.valueOf(answer_relation)));
    listOfNameValuePairs.add(
        new BasicNameValuePair("answer_bridal_party", String.valueOf(answer_bridal_party)));
    return listOfNameValuePairs;
  }

  /**
   * Fixes the id, event and user at construction. It stamps the creation date when the builder is
   * created, not when build runs, and starts every answer at -1.
   */
  public static class MembershipBuilder {

    final int mId;
    final int mEventId;
    final int mUserId;
    Date mCreatedAtDate;
    boolean mIsDeleted;
    int mAnswerSide;
    int mAnswerTime;
    int mAnswerRelation;
    int mAnswerBridalParty;

    public MembershipBuilder(int id, int eventId, int userId) {
      mId = id;
      mEventId = eventId;
      mUserId = userId;
      mCreatedAtDate = new DateTime().toDate();
      mIsDeleted = false;
      mAnswerSide = -1;
      mAnswerTime = -1;
      mAnswerRelation = -1;
      mAnswerBridalParty = -1;
    }

    public MembershipBuilder withIsDeleted(boolean isDeleted) {
      mIsDeleted = isDeleted;
      return this;
    }

    public MembershipBuilder withAnswerSide(int answerSide) {
      mAnswerSide = answerSide;
      return this;
    }

    public MembershipBuilder withAnswerTime(int answerTime) {
      mAnswerTime = answerTime;
      return this;
    }

    public MembershipBuilder withAnswerRelation(int answerRelation) {
      mAnswerRelation = answerRelation;
      return this;
    }

    public MembershipBuilder withAnswerBridalParty(int answerBridalParty) {
      mAnswerBridalParty = answerBridalParty;
      return this;
    }

    /**
     * Each call creates a new Membership from the builder's current values.
     */
    public Membership build() {
      return new Membership(this);
    }
  }
}
