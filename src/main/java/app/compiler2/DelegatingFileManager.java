/*
 * Joins two JavaFileManager instances into one. Calls that take a Location go through
 * selectDelegate, which hands them to primary when primary reports having that location and to
 * secondary otherwise. Option handling and isSameFile always go to secondary, while flush and
 * close reach both, primary first. The nested DelegatingLocationFileManager puts a module manager
 * in front of a StandardJavaFileManager and forwards every standard-only method to the latter, so
 * javac can be given one object that is both kinds of manager.
 */
package app.compiler2;

import javax.tools.FileObject;
import javax.tools.JavaFileObject;
import javax.tools.StandardLocation;

import java.io.File;
import java.util.Iterator;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Set;

import javax.tools.JavaFileManager;
import javax.tools.StandardJavaFileManager;

/** FileManager that delegates to two component managers.
  */
public class
DelegatingFileManager
  implements JavaFileManager
{
  public static final class
  DelegatingLocationFileManager
    extends DelegatingFileManager
    implements StandardJavaFileManager
  {
    /**
     * Same object as secondary, kept with its StandardJavaFileManager type so the methods that
     * JavaFileManager lacks can be called on it.
     */
    public final StandardJavaFileManager locationManager;

    public DelegatingLocationFileManager(
      JavaFileManager moduleManager,
      StandardJavaFileManager locationManager)
    {
      // The module manager becomes primary and is asked first for each location; the standard
      // manager only answers locations the module manager does not have.
      super( moduleManager, locationManager);

      this.locationManager = locationManager;
    }

    @Override
    public final Iterable<? extends File>
    getLocation(Location location)
    {
      // Reads the standard manager directly, bypassing selectDelegate, so a location served by the
      // module manager still reports the standard manager's files here.
      return locationManager.getLocation( location);
    }

    @Override
    public final boolean
    isSameFile(FileObject a, FileObject b)
    {
      return locationManager.isSameFile( a, b);
    }

    @Override
    public final Iterable<? extends JavaFileObject>
    getJavaFileObjectsFromPaths( Collection<? extends Path> pathIndex)
    {
      return locationManager.getJavaFileObjectsFromPaths( pathIndex);
    }

    @Override
    public final Iterable<? extends Path>
    getLocationAsPaths(Location location)
    {
      return locationManager.getLocationAsPaths( location);
    }

    // The members of StandardJavaFileManager that the copy had lost (javac's DelegatingSJFM forwards them all).
    @Override
    public final Iterable<? extends JavaFileObject> getJavaFileObjectsFromFiles( Iterable<? extends File> files)
    {
      return locationManager.getJavaFileObjectsFromFiles( files);
    }

    @Override
    public final Iterable<? extends JavaFileObject> getJavaFileObjects( File... files)
    {
      return locationManager.getJavaFileObjects( files);
    }

    @Override
    public final Iterable<? extends JavaFileObject> getJavaFileObjectsFromStrings( Iterable<String> names)
    {
      return locationManager.getJavaFileObjectsFromStrings( names);
    }

    @Override
    public final Iterable<? extends JavaFileObject> getJavaFileObjects( String... names)
    {
      return locationManager.getJavaFileObjects( names);
    }

    @Override
    public final void setLocation( Location location, Iterable<? extends File> files) throws IOException
    {
      // Changes only the standard manager; if the module manager also has this location,
      // selectDelegate keeps sending lookups for it to the module manager.
      locationManager.setLocation( location, files);
    }
  }


  public final JavaFileManager primary;
  public final JavaFileManager secondary;

  public
  DelegatingFileManager(JavaFileManager primary, JavaFileManager secondary)
  {
    this.primary = primary;
    this.secondary = secondary;
  }

  @Override
  public final JavaFileObject
  getJavaFileForOutput(Location location, String packageName, JavaFileObject.Kind kind, FileObject sibling) throws IOException
  {
    // Output placement follows the same rule as input: for example CLASS_OUTPUT goes to primary
    // only if primary.hasLocation(CLASS_OUTPUT) is true.
    return selectDelegate(location).
      getJavaFileForOutput( location, packageName, kind, sibling);
  }

  @Override
  public final JavaFileObject
  getJavaFileForInput(Location location, String relativeName, JavaFileObject.Kind kind) throws IOException
  {
    return selectDelegate(location).
      getJavaFileForInput(location, relativeName, kind);
  }

  @Override
  public final boolean
  handleOption(String serviceName, Iterator<String> classNames)
  {
    // Options are handled by secondary alone; primary never receives them.
    return secondary.handleOption(serviceName, classNames);
  }

  @Override
  public final Iterable<JavaFileObject>
  list(Location location, String packageName, Set<JavaFileObject.Kind> options, boolean recurse) throws IOException
  {
    return selectDelegate(location).list(location, packageName, options, recurse);
  }

  @Override
  public final String
  inferModuleName(Location location) throws IOException
  {
    return selectDelegate(location).inferModuleName(location);
  }

  @Override
  public final Location
  getLocationForModule(Location location, JavaFileObject fileObj) throws IOException
  {
    return selectDelegate(location).getLocationForModule(location, fileObj);
  }

  @Override
  public boolean isSameFile(FileObject a, FileObject b)
  {
    return secondary.isSameFile( a, b);
  }

  @Override
  public final void close() throws IOException
  {
    // Closes primary, then secondary; if primary.close throws, secondary.close is not reached.
    primary.close();
    secondary.close();
  }

  @Override
  public final int
  isSupportedOption(String moduleName)
  {
    // Returns secondary's answer, per the JavaFileManager contract the number of arguments the
    // option takes, or -1 when unsupported.
    return secondary.isSupportedOption(moduleName);
  }

  @Override
  public final FileObject
  getFileForOutput(Location location, String packageName, String file, FileObject sibl) throws IOException
  {
    return selectDelegate(location).getFileForOutput(location, packageName, file, sibl);
  }


  @Override
  public final void flush() throws IOException
  {
    primary.flush();
    secondary.flush();
  }

  @Override
  public final Iterable<Set<Location>>
  listLocationsForModules(Location location) throws IOException
  {
    return selectDelegate(location).listLocationsForModules(location);
  }

  @Override
  public final boolean
  hasLocation(Location location)
  {
    // True when either manager has the location, which matches selectDelegate: a location only
    // secondary has is still served, by secondary.
    return primary.hasLocation( location) ||
      secondary.hasLocation( location);
  }

  @Override
  public final Location
  getLocationForModule(Location location, String className) throws IOException
  {
    return selectDelegate(location).getLocationForModule(location, className);
  }

  @Override
  public final boolean
  contains(Location location, FileObject arg) throws IOException
  {
    return selectDelegate(location).contains(location, arg);
  }

  @Override
  public final String
  inferBinaryName(Location location, JavaFileObject fileObj)
  {
    return selectDelegate(location).inferBinaryName(location, fileObj);
  }

  @Override
  public final ClassLoader
  getClassLoader(Location location)
  {
    return selectDelegate(location).getClassLoader(location);
  }

  // The primary manager handles the locations it has; everything else goes to the secondary one.
  public final JavaFileManager
  selectDelegate(Location location)
  {
    // Asks primary on every call, with no caching; a location both managers have goes to primary,
    // and one neither has still falls to secondary.
    if( primary.hasLocation( location))
      return primary;
    return secondary;
  }

  @Override
  public final <S> java.util.ServiceLoader<S>
  getServiceLoader(Location location, java.lang.Class<S> service) throws IOException
  {
    // The loader comes from whichever delegate has the location (javac asks for
    // ANNOTATION_PROCESSOR_MODULE_PATH).
    return selectDelegate(location). getServiceLoader(location, service);
  }

  // JavaFileManager's getFileForInput, which the copy had lost.
  @Override
  public final FileObject
  getFileForInput(Location location, String packageName, String relativeName) throws IOException
  {
    // Routed by location like getJavaFileForInput; the package and relative name are passed
    // through unchanged.
    return selectDelegate(location).getFileForInput(location, packageName, relativeName);
  }
}
