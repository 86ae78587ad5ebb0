/*
 * A named container that keeps a dimension's features and taxonomies, each in its own list that
 * can be searched by name. Adding a feature or a taxonomy first searches its list by name and
 * throws DimensionException if a match exists. This keeps names unique within each list, though a
 * feature and a taxonomy may still share a name. Lookups by name return whatever the list's search
 * gives back.
 */
package org.melrodex.dimension;

import org.melrodex.feature.Feature;
import org.melrodex.feature.FeatureList;
import org.melrodex.nameable.Nameable;
import org.melrodex.taxonomy.Taxonomy;
import org.melrodex.taxonomy.TaxonomyList;

public class Dimension implements Nameable {
  private final String name;
  private final FeatureList featureList;
  private final TaxonomyList taxonomyList;

  public Dimension(final String name) {
    this.name = name;
    this.featureList = new FeatureList();
    this.taxonomyList = new TaxonomyList();
  }

  public String getName() {
    return name;
  }

  /**
   * Returns the list itself rather than a copy, so items added to it directly skip the duplicate
   * check in add.
   */
  public FeatureList getFeatureList() {
    return featureList;
  }

  public Feature[] getFeatures() {
    return featureList.toArray();
  }

  public Feature getFeature(final String name) {
    return featureList.search(name);
  }

  public void add(final Feature feature) throws DimensionException {
    // The check runs before the add, so a rejected feature leaves the list unchanged.
    checkFeatureNameNotExists(feature.getName());
    this.featureList.add(feature);
  }

  public Taxonomy[] getTaxonomies() {
    return taxonomyList.toArray();
  }

  public Taxonomy getTaxonomy(final String name) {
    return taxonomyList.search(name);
  }

  public void add(final Taxonomy taxonomy) throws DimensionException {
    checkTaxonomyNameNotExists(taxonomy.getName());
    this.taxonomyList.add(taxonomy);
  }

  private void checkFeatureNameNotExists(final String name) throws DimensionException {
    // Any non-null search result counts as a duplicate.
    if (featureList.search(name) != null)
      throw new DimensionException("Feature " + name + " already exists in dimension " + getName());
  }

  private void checkTaxonomyNameNotExists(final String name) throws DimensionException {
    if (taxonomyList.search(name) != null)
      throw new DimensionException("Taxonomy " + name + " already exists in dimension " + getName());
  }
}
