/*
 * Gson-mapped invitation summary: counts of registered friends and remaining invites, share text,
 * link and subject, header texts, and the invited friends as CustomerData.
 */
package br.com.solrolia.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InvitesData {

    @SerializedName("registered_friends")
    public int registeredFriends;

    @SerializedName("left_invites")
    public int invitesLeft;

    @SerializedName("invite_text")
    public String inviteText;

    @SerializedName("invite_link")
    public String inviteLink;

    @SerializedName("invite_subject")
    public String inviteSubject;

    @SerializedName("invite_header_title")
    public String inviteHeaderTitle;

    @SerializedName("invite_header_message")
    public String inviteHeaderMessage;

    /**
     * Null when the API omits the key.
     */
    @SerializedName("invited_friends")
    public List<CustomerData> invitedFriends;
}
