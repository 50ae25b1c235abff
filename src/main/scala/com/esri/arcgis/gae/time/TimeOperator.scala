/*
 * Names the possible relations between two Time values, and maps every one except Distance to a
 * predicate on a pair of Times; simpleRelation looks that predicate up and rejects Distance.
 */
package com.esri.arcgis.gae.time

object TimeOperator {
  object Type extends Enumeration {
    val After, Before, Meets, MetBy, Overlaps, OverlappedBy,
        Contains, During, Finishes, FinishedBy, Starts, StartedBy = Value
    val Equals, Intersects, Disjoint = Value
    val Distance = Value

    def isSimple(opType: Type): Boolean = opType match {
      case Distance => false
      case _ => true
    }

    /**
     * Only After, Before and Disjoint give true; every other value, Distance included, gives
     * false.
     */
    def isDisjoint(opType: Type): Boolean = opType match {
      case After | Before | Disjoint => true
      case _ => false
    }
  }
  type Type = Type.Value

  /**
   * Disjoint has no Time method of its own, so it is built as the negation of Time.intersects.
   */
  lazy val timeOps = Map[TimeOperator.Type, (Time, Time) => Boolean](
    Type.After -> Time.after,
    Type.Before -> Time.before,
    Type.Contains -> Time.contains,
    Type.During -> Time.during,
    Type.Equals -> Time.equals,
    Type.FinishedBy -> Time.finishedBy,
    Type.Finishes -> Time.finishes,
    Type.Intersects -> ((t1: Time, t2: Time) => Time.intersects(t1, t2)),
    Type.Disjoint -> ((t1: Time, t2: Time) => !Time.intersects(t1, t2)),
    Type.Meets -> Time.meets,
    Type.MetBy -> Time.metBy,
    Type.OverlappedBy -> Time.overlappedBy,
    Type.Overlaps -> Time.overlaps,
    Type.Starts -> Time.starts,
    Type.StartedBy -> Time.startedBy
  )

  def simpleRelation(simpleOpType: TimeOperator.Type) = {
    /* returns a predicate that determines if the relation holds for a pair of time instances/intervals */
    if (Type.isSimple(simpleOpType)) {
      // This lookup cannot miss: every value except Distance has a key in timeOps, and Distance
      // fails isSimple.
      timeOps(simpleOpType)
    } else {
      throw new IllegalArgumentException("Not a simple relation operator")
    }
  }
}
