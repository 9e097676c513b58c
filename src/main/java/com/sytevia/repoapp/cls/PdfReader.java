package com.sytevia.repoapp.cls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.sytevia.repoapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

/**
 * This fragment shows one page of the PDF document at a time, with buttons to move
 * between pages, and puts the page number into the Activity's title.
 */
public class PdfReader extends Fragment implements View.OnClickListener {
    /**
     * Key string for saving the state of current page index.
     */
    private static final String STATE_CURRENT_PAGE_INDEX = "דף נוכחי";

    /**
     * File descriptor of the PDF.
     */
    private ParcelFileDescriptor mFileDescriptor;

    /**
     * {@link android.graphics.pdf.PdfRenderer} to render the PDF.
     */
    private PdfRenderer mPdfRenderer;

    /**
     * Page that is currently shown on the screen.
     */
    private PdfRenderer.Page mCurrentPage;

    /**
     * {@link android.widget.ImageView} that shows a PDF page as a {@link android.graphics.Bitmap}
     */
    private ImageView mImageView;

    /**
     * {@link android.widget.Button} to move to the previous page.
     */
    private Button mButtonPrevious;

    /**
     * {@link android.widget.Button} to move to the next page.
     */
    private Button mButtonNext;

    /**
     * PDF page index
     */
    private int mPageIndex;

    /**
     * Name of the file (within "assets" folder) to display as PDF
     */
    private static final String FILENAME = "eula.pdf";

    @Override
    public View onCreateView ( LayoutInflater inflater,
                               ViewGroup container, Bundle savedInstanceState ) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        return inflater.inflate( R.layout.eula_reader
                , container
                , false );
    }

    @Override
    public void onViewCreated ( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
        // Retrieve the ImageView
        mImageView = ( ImageView ) view.findViewById( R.id.image );
        // Call for the corresponding buttons
        mButtonPrevious = ( Button ) view.findViewById( R.id.previous );
        mButtonNext = ( Button ) view.findViewById( R.id.next );
        // Add specific onClickListener for navigating the PDF file
        mButtonPrevious.setOnClickListener( this );
        mButtonNext.setOnClickListener( this );
        // In case we are going to shift the screen orientation (portrait/landscape) we must
        // not start again the document from 1st page if the PdfRenderer fragment was executed
        // again
        mPageIndex = 0;
        // If there is a savedInstanceState (screen orientations, etc.), we restore the page index.
        if ( null != savedInstanceState ) {
            // A missing key falls back to 0, the first page.
            mPageIndex = savedInstanceState.getInt( STATE_CURRENT_PAGE_INDEX, 0 );
        }

    }

    @Override
    public void onStart ( ) {
        super.onStart( );
        // The renderer is opened in onStart and closed in onStop, so it stays open only while the
        // fragment is visible. mPageIndex must already be set by onViewCreated.
        try {
            // Open PDF
            openRenderer( Objects.requireNonNull( getActivity( ) ) );

            // Show the current PDF page to the user
            showPage( mPageIndex );
        } catch ( IOException e ) {
            e.printStackTrace( );
            Toast.makeText( getActivity( ), "Error! " + e.getMessage( ), Toast.LENGTH_SHORT ).show( );
        }
    }

    @Override
    public void onStop ( ) {
        // Close PDF
        try {
            closeRenderer( );
        } catch ( IOException e ) {
            e.printStackTrace( );
        }
        super.onStop( );
    }

    @Override
    public void onSaveInstanceState ( Bundle outState ) {
        // Store the current page index in the savedInstanceState, so we can
        // restore it in onViewCreated
        super.onSaveInstanceState( outState );
        if ( null != mCurrentPage ) {
            // Saves the shown page's index.
            outState.putInt( STATE_CURRENT_PAGE_INDEX, mCurrentPage.getIndex( ) );
        } else {
            // From Android 9 this runs after onStop has closed the page; mPageIndex still names it.
            outState.putInt( STATE_CURRENT_PAGE_INDEX, mPageIndex );
        }
    }

    /**
     * Sets up a PdfRenderer and related resources.
     */
    private void openRenderer ( Context context ) throws IOException {
        // The PDF is read from the assets directory.
        File file = new File( context.getCacheDir( ), FILENAME );
        // The copy happens only once. Later calls reuse the cached file as it is.
        if ( !file.exists( ) ) {
            // Since PdfRenderer cannot handle the compressed asset file directly, we copy it into
            // the cache directory.
            // Both streams are closed however the copy ends, and a copy that fails partway is
            // deleted, so the next start copies again.
            try ( InputStream asset = context.getAssets( ).open( FILENAME );
                  FileOutputStream output = new FileOutputStream( file ) ) {

                final byte[] buffer = new byte[1024];

                int size;
                // Writes only size bytes, because the last read can fill the buffer partly. read
                // returns -1 at end of stream.
                while ( ( size = asset.read( buffer ) ) != -1 ) {
                    output.write( buffer, 0, size );
                }
            } catch ( IOException e ) {
                file.delete( );
                throw e;
            }
        }
        // Read-only is enough, since the renderer only reads the file.
        mFileDescriptor = ParcelFileDescriptor.open( file, ParcelFileDescriptor.MODE_READ_ONLY );

        // Check if mFileDescriptor contains anything in it...
        if ( mFileDescriptor != null ) {
            mPdfRenderer = new PdfRenderer( mFileDescriptor );
        }
    }

    /**
     * Closes PdfRenderer and related resources.
     *
     * @throws IOException When the PDF file cannot be closed.
     */
    private void closeRenderer ( ) throws IOException {
        // The page is closed before the renderer, and the renderer before the descriptor it reads
        // from.
        if ( null != mCurrentPage ) {
            mCurrentPage.close( );
            // Nulling it lets onSaveInstanceState and a later close skip a page that is already
            // closed.
            mCurrentPage = null;
        }
        // Either is null when opening failed in onStart.
        if ( null != mPdfRenderer ) {
            mPdfRenderer.close( );
            mPdfRenderer = null;
        }
        if ( null != mFileDescriptor ) {
            mFileDescriptor.close( );
            mFileDescriptor = null;
        }
    }


    /**
     * Shows the specified page of PDF to the screen.
     *
     * @param index The page index.
     */
    private void showPage ( int index ) {

        // An index at or past the page count is ignored and the current page stays. With 3 pages,
        // index 3 returns here.
        if ( mPdfRenderer.getPageCount( ) <= index ) {
            return;
        }
        // Make sure to close the current page before opening another one.
        if ( null != mCurrentPage ) {
            // PdfRenderer allows one open page at a time, and openPage throws while another is
            // still open.
            mCurrentPage.close( );
        }

        // Use `openPage` to open a specific page in PDF.
        mCurrentPage = mPdfRenderer.openPage( index );
        // Kept for onStart, which reopens this page after the fragment has stopped.
        mPageIndex = index;

        // Important: the destination bitmap must be ARGB (not RGB).
        Bitmap bitmap = Bitmap.createBitmap( mCurrentPage.getWidth( ), mCurrentPage.getHeight( )
                , Bitmap.Config.ARGB_8888 );

        // Here, we render the page onto the Bitmap.
        // To render a portion of the page, use the second and third parameter. Pass nulls to get
        // the default result.
        // Pass either RENDER_MODE_FOR_DISPLAY or RENDER_MODE_FOR_PRINT for the last parameter.
        mCurrentPage.render( bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY );

        // Display the page
        mImageView.setImageBitmap( bitmap );
        updateUi( );
    }

    /**
     * Updates the state of 2 control buttons in response to the current page index.
     */
    private void updateUi ( ) {
        // Needs mCurrentPage open, so call this only after openPage.
        int index = mCurrentPage.getIndex( );
        int pageCount = mPdfRenderer.getPageCount( );
        // With 5 pages, index 0 disables previous and index 4 disables next, since 5 < 5 is false.
        mButtonPrevious.setEnabled( 0 != index );
        mButtonNext.setEnabled( index + 1 < pageCount );
        // Shows a 1-based page number, so index 0 of 5 is shown as page 1 of 5. This throws if the
        // fragment is detached.
        Objects.requireNonNull( getActivity( ) ).setTitle( getString( R.string.app_name_with_index, index + 1, pageCount ) );
    }

    @Override
    public void onClick ( View v ) {
        // Without an open page (the PDF could not be opened) there is nothing to move from.
        if ( null == mCurrentPage ) {
            return;
        }
        // Perform action on click of every button
        switch ( v.getId( ) ) {
            // Relies on updateUi disabling next on the last page. showPage also drops any index
            // past the end.
            case R.id.next: {
                // Move to the next page
                showPage( mCurrentPage.getIndex( ) + 1 );
                break;
            }
            // At index 0 this would pass -1, but updateUi disables the button there.
            case R.id.previous: {
                // Move to the previous page
                showPage( mCurrentPage.getIndex( ) - 1 );
                break;
            }
        }
    }
}
