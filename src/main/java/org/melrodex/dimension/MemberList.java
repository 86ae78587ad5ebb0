/*
 * A list of members whose toArray returns a Member array of exactly the list's size.
 */
package org.melrodex.dimension;

import java.util.ArrayList;

public class MemberList extends ArrayList<Member> {

  private static final long serialVersionUID = 790924454696824527L;

  public Member[] toArray() {
    return super.toArray(new Member[size()]);
  }
}
